/*
 * Profile page data for either a person or an organization: identity, contact and location
 * strings, counters, flags and lists of organizations, products and topics. Everything is read
 * through getters, and only productList can be replaced. The class is not Serializable, although
 * its topic list holds Serializable TopicBean items.
 */
package com.renvilia.darling.ui.entity;

import java.util.ArrayList;

/**
 * The profile page of a user or an organization.
 */
public class UserOrOrgBean {

    private String address;
    private String avatar;
    private String backgroundImg;
    private int careCount;
    private String city;
    private int commentCount;
    private String content;
    private String detailedIntroduction;
    private String district;
    private int friendCount;
    private int gender;
    private String iMAccount;
    private String introduction;
    private int isAuthorized;
    private int isCare;
    /**
     * isFriend is a String, while isCare and isAuthorized are ints, so a friendship check compares
     * text, not numbers.
     */
    private String isFriend;
    private String job;
    private int level;
    private int likeCount;
    private String mobile;
    private String name;
    private String organization;
    /**
     * Getters hand back these stored ArrayList objects themselves, so editing a returned list
     * changes this bean; each list is null until filled.
     */
    private ArrayList<MineOrganizationBean> organizationList;
    private ArrayList<ProductBean> productList;
    private String province;
    private int readCount;
    private ArrayList<TopicBean> topicList;
    /**
     * A plain int; nothing in this class maps its values to person or organization.
     */
    private int type;
    /**
     * A boxed Integer that may be null; unboxing a null into an int throws NullPointerException.
     */
    private Integer userId;

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public int getCareCount() {
        return careCount;
    }

    public String getCity() {
        return city;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getDetailedIntroduction() {
        return detailedIntroduction;
    }

    public String getDistrict() {
        return district;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public int getGender() {
        return gender;
    }

    public String getIMAccount() {
        return iMAccount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public int getIsCare() {
        return isCare;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public String getJob() {
        return job;
    }

    public int getLevel() {
        return level;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public ArrayList<MineOrganizationBean> getOrganizationList() {
        return organizationList;
    }

    public ArrayList<ProductBean> getProductList() {
        return productList;
    }

    /**
     * Stores the given list by reference; passing null clears the product list.
     */
    public void setProductList(ArrayList<ProductBean> productList) {
        this.productList = productList;
    }

    public String getProvince() {
        return province;
    }

    public int getReadCount() {
        return readCount;
    }

    public ArrayList<TopicBean> getTopicList() {
        return topicList;
    }

    public int getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }
}
