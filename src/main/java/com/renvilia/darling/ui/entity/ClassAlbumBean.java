/*
 * Holds an album entry's date and a comma-separated image string, mapped from JSON keys by
 * SerializedName. It splits that string into a list of addresses the first time the list is asked
 * for.
 */
package com.renvilia.darling.ui.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 班级相册
 */

public class ClassAlbumBean {


    /**
     * createDate : 2016-11-17 15:33:47
     * images : 以逗号分隔的图片地址
     */

    @SerializedName("createDate")
    private String date;
    @SerializedName("images")
    private String images;

    /**
     * getUrl builds this once and never rebuilds it, so a later setImages leaves the list
     * unchanged.
     */
    private ArrayList<String> url;

    public ArrayList<String> getUrl() {
        if(url==null){
            url = new ArrayList<>();
            // A null images value gives an empty list. Empty pieces are dropped, so "a,,b," yields
            // [a, b].
            if(getImages()!=null){
                String[] imagesArr = getImages().split(",");
                for(String str:imagesArr){
                    if(!TextUtils.isEmpty(str)) {
                        url.add(str);
                    }
                }
            }
        }
        return url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
