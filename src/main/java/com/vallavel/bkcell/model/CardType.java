/*
 * Holds one identity document kind as a numeric Code and a display Name, read and written through
 * plain accessors.
 */
package com.vallavel.bkcell.model;

/**
 * One kind of identity document.
 */
public class CardType {

    private int Code;
    private String Name;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
