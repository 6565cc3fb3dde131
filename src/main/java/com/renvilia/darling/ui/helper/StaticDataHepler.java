/*
 * Holds the selected city and area in a lazily created, process-wide instance, so one screen can
 * set them and another can read them; nothing is persisted, and both start as null.
 */
package com.renvilia.darling.ui.helper;

/**
 * In-memory choices shared between screens: the picked city and area.
 */
public class StaticDataHepler {

    private static StaticDataHepler instance;

    private String city;
    private String area;

    public static synchronized StaticDataHepler getInstance() {
        if (instance == null) {
            instance = new StaticDataHepler();
        }
        return instance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
