/*
 * An immutable heading: code, title and dec are set once in the constructor and have only getters,
 * so changing a heading means creating a new instance.
 */
package com.vallavel.bkcell.model;

/**
 * Heading of one video category in the video list.
 */
public class YspTitle {

    private String code;
    private String title;
    private String dec;

    public YspTitle(String code, String title, String dec) {
        this.code = code;
        this.title = title;
        this.dec = dec;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDec() {
        return dec;
    }
}
