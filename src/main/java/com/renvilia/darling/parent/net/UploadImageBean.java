/*
 * Result type produced by BaseRepository's image upload parser, holding img and thum strings.
 */
package com.renvilia.darling.parent.net;

public class UploadImageBean {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThum() {
        return thum;
    }

    public void setThum(String thum) {
        this.thum = thum;
    }

    private String thum;
}
