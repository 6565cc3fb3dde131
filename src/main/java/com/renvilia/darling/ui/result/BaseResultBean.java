/*
 * A generic envelope whose result field holds a list of T and stays null until set.
 */
package com.renvilia.darling.ui.result;

import java.util.ArrayList;

/**
 * Envelope whose result is a list.
 */
public class BaseResultBean<T> {

    private ArrayList<T> result;

    public ArrayList<T> getResult() {
        return result;
    }

    public void setResult(ArrayList<T> result) {
        this.result = result;
    }
}
