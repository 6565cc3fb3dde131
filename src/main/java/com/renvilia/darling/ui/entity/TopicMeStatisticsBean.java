/*
 * Holds five int counters: readAllCount, remindCount, likeCount, readCount and commentCounts, each
 * with a getter and setter and no logic.
 */
package com.renvilia.darling.ui.entity;

/**
 * 个人成长圈消息统计
 */

public class TopicMeStatisticsBean {

    /**
     * readAllCount : 2
     * remindCount : 0
     * likeCount : 0
     * readCount : 2
     * commentCounts : 0
     */

    private int readAllCount;
    /**
     * Every counter defaults to 0 when not set. The sample has remindCount, likeCount and
     * commentCounts all at 0.
     */
    private int remindCount;
    private int likeCount;
    /**
     * readCount and readAllCount are set independently. The sample shows both at 2, but nothing
     * here ties them together.
     */
    private int readCount;
    /**
     * Spelled in the plural, unlike the other counters, and the getter and setter keep that
     * spelling.
     */
    private int commentCounts;

    public int getReadAllCount() {
        return readAllCount;
    }

    public void setReadAllCount(int readAllCount) {
        this.readAllCount = readAllCount;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setCommentCounts(int commentCounts) {
        this.commentCounts = commentCounts;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getCommentCounts() {
        return commentCounts;
    }
}
