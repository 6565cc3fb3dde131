/*
 * Holds a single date string for one cell, with a getter and a setter.
 */
package com.renvilia.darling.ui.entity;

/**
 * One date cell.
 */
public class DateViewBean {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
