package com.renvilia.darling.ui.entity;

/**
 * Response envelope: code 1 means success; result is read separately as raw JSON.
 */
public class BaseBean {

    /**
     * code defaults to 0 when absent, so a missing code never reads as success, since only 1 means
     * success.
     */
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
