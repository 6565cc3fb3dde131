package com.renvilia.darling.ui.entity;

/**
 * Red flowers given on one day.
 */
public class RedFlowerBean {

    private long createDate;
    /**
     * qty is the count for the day of createDate.
     */
    private int qty;

    public long getCreateDate() {
        return createDate;
    }

    public int getQty() {
        return qty;
    }
}
