/*
 * Holds one short video's details as plain properties: category code and name, text fields, the
 * video and cover addresses, and a play count. PlayCount and Id are ints that read 0 until set,
 * and every other field is a String that reads null.
 */
package com.vallavel.bkcell.model;

/**
 * A short video; Path is the video address and Image its cover.
 */
public class Ysp {

    private int Id;
    /**
     * CategoryCode is a String and CategoryName its display text. Both are set independently and
     * are not checked against each other here.
     */
    private String CategoryCode;
    private String CategoryName;
    private String Description;
    private String Image;
    private String ParentRemark;
    private String Path;
    private String Title;
    /**
     * PlayCount is an int, so it cannot hold a value above Integer.MAX_VALUE.
     */
    private int PlayCount;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getParentRemark() {
        return ParentRemark;
    }

    public void setParentRemark(String parentRemark) {
        ParentRemark = parentRemark;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(int playCount) {
        PlayCount = playCount;
    }
}
