package com.vallavel.bkcell.model;

/**
 * One row of the settings list: a title, the value shown beside it and the row's type.
 */
public class MyBasicInfoItem {

    private String title;
    private String titleInfo;
    private int type;

    public MyBasicInfoItem(String title, String titleInfo, int type) {
        this.title = title;
        this.titleInfo = titleInfo;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    public int getType() {
        return type;
    }
}
