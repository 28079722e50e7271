// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity: a list entry that is either a section header or a row.
package com.chad.library.adapter.base.entity;

/**
 * A header carries its text in header; a row carries its data in t. Subclasses may set t on a
 * header too.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
