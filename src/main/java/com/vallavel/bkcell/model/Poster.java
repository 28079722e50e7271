/*
 * Holds a poster's name and image URL string as two independent mutable fields with no validation;
 * both start as null.
 */
package com.vallavel.bkcell.model;

public class Poster {
    private String PosterName;
    private String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getPosterName() {
        return PosterName;
    }

    public void setPosterName(String posterName) {
        PosterName = posterName;
    }
}
