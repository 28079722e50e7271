package com.vallavel.bkcell.model;

import java.util.List;

/**
 * One page of a paged list answer; only the items ("list") are read.
 */
public class CanYouPage<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
