/*
 * Holds a pushed product's Id and a VersionMark number, both plain ints that read 0 until set.
 */
package com.vallavel.bkcell.model;

/**
 * The product pushed to the client.
 */
public class PushProduct {

    private int Id;
    private int VersionMark;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getVersionMark() {
        return VersionMark;
    }

    public void setVersionMark(int versionMark) {
        VersionMark = versionMark;
    }
}
