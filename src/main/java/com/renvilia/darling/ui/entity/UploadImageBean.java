/*
 * Pairs two strings for one uploaded image, the image address and the thumbnail address, each with
 * a getter and setter.
 */
package com.renvilia.darling.ui.entity;

/**
 * 上传话题图片的图片地址和缩略图地址
 */

public class UploadImageBean {

    private String img;
    private String thum;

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
}
