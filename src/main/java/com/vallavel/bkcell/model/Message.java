package com.vallavel.bkcell.model;

/**
 * Extras of a push message. Type 1 shows the seller popup, type 4 a shared page at Url.
 */
public class Message {

    private int Type;
    private String Url;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
