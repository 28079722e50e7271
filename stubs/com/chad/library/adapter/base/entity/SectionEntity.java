// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity: a list entry that is either a section header or a row.
package com.chad.library.adapter.base.entity;

/**
 * A row carries its data in t. Subclasses may set t on a header too.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
