/*
 * Holds one day's meal entries as strings, plus an id and a date. SerializedName ties the JSON
 * keys to the fields, so breakfastAdded fills breakFast2 and lunchAdded fills lunch2, while date
 * and id match by field name.
 */
package com.renvilia.darling.ui.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 今日食谱
 */

public class SchoolRecipeBean {
    @SerializedName("breakfast")
    private String breakFast;//早餐
    @SerializedName("breakfastAdded")
    private String breakFast2;//上午点心
    /**
     * Kept as one string. The sample joins a date and a weekday with a slash, so it needs
     * splitting before any date parsing.
     */
    private String date;//2016-11-28/周一
    @SerializedName("dinner")
    private String dinner;//晚餐
    private String id;//Z0289438
    @SerializedName("lunch")
    private String lunch;//午餐
    @SerializedName("lunchAdded")
    private String lunch2;//下午点心

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBreakFast() {
        return breakFast;
    }

    public void setBreakFast(String breakFast) {
        this.breakFast = breakFast;
    }

    public String getBreakFast2() {
        return breakFast2;
    }

    public void setBreakFast2(String breakFast2) {
        this.breakFast2 = breakFast2;
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public String getLunch2() {
        return lunch2;
    }

    public void setLunch2(String lunch2) {
        this.lunch2 = lunch2;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }
}
