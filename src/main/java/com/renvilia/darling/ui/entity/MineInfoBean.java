/*
 * Serializable, getter-only profile record that holds lists of friends, organizations and topics
 * next to scalar profile fields; no field has a setter.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The logged-in user's profile.
 */
public class MineInfoBean implements Serializable {

    private String avatar;
    private String backgroundImg;
    private String city;
    private String detailedIntroduction;
    private String district;
    /**
     * The getters of friendList, organizationList and topicList return the bean's own list
     * objects, so a caller's changes to them show through this bean; each stays null when never
     * filled.
     */
    private ArrayList<FriendBean> friendList;
    /**
     * gender, isAuthorized and type are raw ints; the class gives no meaning to their values.
     */
    private int gender;
    private String introduction;
    private int isAuthorized;
    private String job;
    private String mobile;
    private String name;
    private ArrayList<MineOrganizationBean> organizationList;
    private String province;
    private ArrayList<TopicBean> topicList;
    private int type;
    /**
     * userId is an int here, while some other records in this package keep user ids as Strings.
     */
    private int userId;

    public String getAvatar() {
        return avatar;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getCity() {
        return city;
    }

    public String getDetailedIntroduction() {
        return detailedIntroduction;
    }

    public String getDistrict() {
        return district;
    }

    public ArrayList<FriendBean> getFriendList() {
        return friendList;
    }

    public int getGender() {
        return gender;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public String getJob() {
        return job;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MineOrganizationBean> getOrganizationList() {
        return organizationList;
    }

    public String getProvince() {
        return province;
    }

    public ArrayList<TopicBean> getTopicList() {
        return topicList;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }
}
