/*
 * Holds one row of a multi-type list: a single video, a title or a list of top videos, with its
 * type and grid span. getItemType returns the type given at construction, and the adapter uses it
 * to choose the row layout.
 */
package com.vallavel.bkcell.ui.view;

import com.vallavel.bkcell.model.Ysp;
import com.vallavel.bkcell.model.YspTitle;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One row of a multi-type Ysp list. Each constructor fills exactly one payload: video, title or
 * topList. The other two stay null.
 */
public class YspMultipleItem implements MultiItemEntity {

    /**
     * itemType values. Constructors take the type as given and do not check it against the
     * payload.
     */
    public static final int SHELVE = 1;
    public static final int UNSHELVE = 2;
    public static final int TITLE = 3;
    private Ysp video;
    private List<Ysp> topList;
    private YspTitle title;
    private int itemType;
    /**
     * Number of grid columns the row takes.
     */
    private int spanSize;

    public List<Ysp> getTopList() {
        return topList;
    }

    public void setTopList(List<Ysp> topList) {
        this.topList = topList;
    }

    public YspTitle getTitle() {
        return title;
    }

    public void setTitle(YspTitle title) {
        this.title = title;
    }


    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    /**
     * Passing a bare null as the middle argument does not compile, since it matches all three
     * constructors. Cast it to pick one.
     */
    public YspMultipleItem(int itemType, Ysp video, int spanSize) {
        this.itemType = itemType;
        this.video = video;
        this.spanSize = spanSize;
    }

    public YspMultipleItem(int itemType, YspTitle title, int spanSize) {
        this.itemType = itemType;
        this.title = title;
        this.spanSize = spanSize;
    }
    /**
     * The list is stored by reference, so later changes to it show through getTopList.
     */
    public YspMultipleItem(int itemType, List<Ysp> topList, int spanSize) {
        this.itemType = itemType;
        this.topList = topList;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Ysp getVideo() {
        return video;
    }




}
