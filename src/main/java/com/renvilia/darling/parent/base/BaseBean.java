package com.renvilia.darling.parent.base;

/**
 * The envelope of every answer: code 1 is success, 403 a lost login; token and server time ride along.
 */
public class BaseBean {

    private int code;
    private String msg;
    private String token;
    private long currTime;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public long getCurrTime() {
        return currTime;
    }
}
