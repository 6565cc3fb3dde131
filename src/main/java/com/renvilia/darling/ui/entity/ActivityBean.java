/*
 * Record of one activity whose fields are all private with only a getter, so values can be set
 * only from inside the class or by reflection or deserialization.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A school activity.
 */
public class ActivityBean implements Serializable {

    private String activityName;
    private String id;
    private String image;
    private int joinCount;
    /**
     * Kept as a raw long; the class applies no unit or conversion to it.
     */
    private long publicDate;
    private int status;
    private String url;

    public String getActivityName() {
        return activityName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public long getPublicDate() {
        return publicDate;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
