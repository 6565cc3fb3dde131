package com.renvilia.darling.ui.result;

import java.util.ArrayList;

/**
 * One page of a list: the items and the page info.
 */
public class BaseListResultBean<T> {

    /**
     * list can be null when the response has none. fill treats that as a page with no items.
     */
    private ArrayList<T> list;
    private PageBean pd;

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public PageBean getPd() {
        return pd;
    }

    /**
     * count is the total number of items, not the size of this page.
     */
    public static class PageBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
