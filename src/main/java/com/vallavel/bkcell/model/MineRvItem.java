package com.vallavel.bkcell.model;

/**
 * One entry of the "mine" menu. mark tells which screen the entry opens.
 */
public class MineRvItem {

    private int itemIcon;
    private String itemTitle;
    private int mark;

    public MineRvItem(int itemIcon, String itemTitle, int mark) {
        this.itemIcon = itemIcon;
        this.itemTitle = itemTitle;
        this.mark = mark;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public int getMark() {
        return mark;
    }
}
