/*
 * Wraps the single Token string, which stays null until set.
 */
package com.vallavel.bkcell.model;

/**
 * Chat connection token.
 */
public class Token {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
