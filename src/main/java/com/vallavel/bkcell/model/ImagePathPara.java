package com.vallavel.bkcell.model;

/**
 * Server path of an uploaded image.
 */
public class ImagePathPara {

    private String FilePath;

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
}
