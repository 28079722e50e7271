package com.vallavel.bkcell.model;

/**
 * A received push message: its title, text and the extras parsed as a Message.
 */
public class JPMessage {

    private String title;
    private String content;
    private Message customContent;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Message getCustomContent() {
        return customContent;
    }

    public void setCustomContent(Message customContent) {
        this.customContent = customContent;
    }
}
