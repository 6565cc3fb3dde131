/*
 * Bundles a topic detail, an ad entry and a list of recommended topics. Each is a nested bean that
 * is set and read whole.
 */
package com.renvilia.darling.ui.entity;

import java.util.ArrayList;

/**
 * 话题详情
 */

public class TopicDetalisBean {

    /**
     * Null until set. The getter returns the stored list itself, so a caller's changes show up
     * here.
     */
    private ArrayList<TopicBean> recommendList;
    private TopicBean detail;
    private TopicAdBean ad;

    public ArrayList<TopicBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<TopicBean> recommendList) {
        this.recommendList = recommendList;
    }

    public TopicBean getDetail() {
        return detail;
    }

    public void setDetail(TopicBean detail) {
        this.detail = detail;
    }

    public TopicAdBean getAd() {
        return ad;
    }

    public void setAd(TopicAdBean ad) {
        this.ad = ad;
    }

}
