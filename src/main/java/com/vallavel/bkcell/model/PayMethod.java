/*
 * Describes one payment option by id, name, summary and an int photo value, plus a mutable
 * selected marker.
 */
package com.vallavel.bkcell.model;

public class PayMethod {
    private int selected;
    private int PayId;
    private String PayName;
    private String Summary;
    private int Photo;

    /**
     * The only constructor sets every field except selected, which starts at 0 until setSelected
     * is called. With no no-argument constructor, callers must supply all four values.
     */
    public PayMethod(int payId, String payName, String summary, int photo) {
        PayId = payId;
        PayName = payName;
        Summary = summary;
        Photo = photo;
    }

    public int getPayId() {
        return PayId;
    }

    public void setPayId(int payId) {
        PayId = payId;
    }

    public String getPayName() {
        return PayName;
    }

    public void setPayName(String payName) {
        PayName = payName;
    }

    public int getPhoto() {
        return Photo;
    }

    public void setPhoto(int photo) {
        Photo = photo;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
