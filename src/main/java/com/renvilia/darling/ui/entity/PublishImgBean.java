/*
 * Holds one upload path string. The field is package-private, so classes in this package can set
 * it directly as well as through the setter.
 */
package com.renvilia.darling.ui.entity;

/**
 * 发布话题中，上传图片
 */

public class PublishImgBean {

    String uploadPath;

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }
}
