package com.vallavel.bkcell.model;

/**
 * Envelope of every server answer: {status, msg, data}. status 0 means success; data holds the
 * payload of the type the caller asks for.
 */
public class Result<T> {

    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
