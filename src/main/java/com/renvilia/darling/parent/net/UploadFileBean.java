/*
 * Result type for the general file upload, holding a user id and a file path; thum has no
 * accessors in this class.
 */
package com.renvilia.darling.parent.net;

public class UploadFileBean {

    private String loginUserId;
    private String filePath;

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String thum;
}
