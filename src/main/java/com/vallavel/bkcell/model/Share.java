/*
 * Holds one shared article's Id, Title, Summary, Image and Url as plain properties. Image and Url
 * are Strings that the class does not check.
 */
package com.vallavel.bkcell.model;

/**
 * A shared article.
 */
public class Share {

    private int Id;
    private String Image;
    private String Summary;
    private String Title;
    private String Url;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
