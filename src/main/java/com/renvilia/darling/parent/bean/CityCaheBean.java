package com.renvilia.darling.parent.bean;

import java.io.Serializable;

/**
 * A chosen place: key province, city or district, with its id and name.
 */
public class CityCaheBean implements Serializable {

    /**
     * An entry that was never set carries id 0 and a null key and value.
     */
    private int id;
    private String key;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
