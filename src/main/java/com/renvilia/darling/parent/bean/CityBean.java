package com.renvilia.darling.parent.bean;

import java.io.Serializable;

/**
 * A province, city or district.
 */
public class CityBean implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
