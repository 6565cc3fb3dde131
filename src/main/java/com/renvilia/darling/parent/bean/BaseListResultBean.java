/*
 * Holds one page of results as a generic list, which stays null until setList is called.
 */
package com.renvilia.darling.parent.bean;

import java.util.ArrayList;

/**
 * One page of a list.
 */
public class BaseListResultBean<T> {

    private ArrayList<T> list;

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
