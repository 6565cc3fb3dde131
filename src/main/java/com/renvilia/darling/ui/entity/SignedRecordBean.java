/*
 * Holds one student's sign-in and sign-out record for a day: the teacher name and id on each side,
 * how each step was done, card numbers, image addresses and times. SerializedName maps
 * studentName, signinTime and signoutTime onto differently named fields, and the other fields
 * match by name. getSignInName and getSignOutName return teacher names that are never null.
 */
package com.renvilia.darling.ui.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 签到记录
 */

public class SignedRecordBean {

    /**
     * signinTeacher and signoutTeacher, declared at the end, are the values behind getSignInName
     * and getSignOutName. The id fields beside them are only stored and returned.
     */
    private String signinTeacher;
    private String signinTeacherId;
    private String signoutTeacherId;
    private String signter;//签收人



    private String id;
    /**
     * The JSON key is studentName, so renaming this field leaves parsing intact, but changing the
     * annotation does not.
     */
    @SerializedName("studentName")
    private String babyName;//学生名字
    /**
     * An int, so it stays 0 when the key is absent from the data. That is the same value the
     * comment gives for a card swipe.
     */
    private int signInType;//签到类型，0刷卡，1手动(现在是点击头像)
    private int signOutType;//签离类型，0刷卡，1手动（现在是点击头像）
    private String signInCardNo;//签到刷卡管理号码
    private String signOutCardNo;//签离刷卡管理号码，如果为空是手动签到，不为空是刷卡签离
    private String signInImageUrl;//签到图片
    private String signOutImageUrl;//签离图片
    private String date;//签到日期
    /**
     * Times are kept as strings exactly as received, and nothing here parses or compares them.
     */
    @SerializedName("signoutTime")
    private String signOutTime;//签离时间
    @SerializedName("signinTime")
    private String signInTime;//签到时间
    private String signoutTeacher;

    /**
     * Turns a null or empty signinTeacher into "", so callers can show it without a null check.
     * The raw value is still available from getSigninTeacher.
     */
    public String getSignInName() {
        String name = "";
        if (!TextUtils.isEmpty(signinTeacher)) {
            name = signinTeacher;
        }
        return name;
    }

    /**
     * Applies the same rule on the sign-out side: a null or empty signoutTeacher becomes "".
     */
    public String getSignOutName() {
        String name = "";
        if (!TextUtils.isEmpty(signoutTeacher)) {
            name = signoutTeacher;
        }
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSignter() {
        return signter;
    }

    public void setSignter(String signter) {
        this.signter = signter;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public int getSignInType() {
        return signInType;
    }

    public void setSignInType(int signInType) {
        this.signInType = signInType;
    }

    public int getSignOutType() {
        return signOutType;
    }

    public void setSignOutType(int signOutType) {
        this.signOutType = signOutType;
    }

    public String getSignInCardNo() {
        return signInCardNo;
    }

    public void setSignInCardNo(String signInCardNo) {
        this.signInCardNo = signInCardNo;
    }

    public String getSignOutCardNo() {
        return signOutCardNo;
    }

    public void setSignOutCardNo(String signOutCardNo) {
        this.signOutCardNo = signOutCardNo;
    }

    public String getSignInImageUrl() {
        return signInImageUrl;
    }

    public void setSignInImageUrl(String signInImageUrl) {
        this.signInImageUrl = signInImageUrl;
    }

    public String getSignOutImageUrl() {
        return signOutImageUrl;
    }

    public void setSignOutImageUrl(String signOutImageUrl) {
        this.signOutImageUrl = signOutImageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSignOutTime() {
        return signOutTime;
    }

    public void setSignOutTime(String signOutTime) {
        this.signOutTime = signOutTime;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getSignoutTeacher() {
        return signoutTeacher;
    }

    public void setSignoutTeacher(String signoutTeacher) {
        this.signoutTeacher = signoutTeacher;
    }

    public String getSignoutTeacherId() {
        return signoutTeacherId;
    }

    public void setSignoutTeacherId(String signoutTeacherId) {
        this.signoutTeacherId = signoutTeacherId;
    }

    public String getSigninTeacher() {
        return signinTeacher;
    }

    public void setSigninTeacher(String signinTeacher) {
        this.signinTeacher = signinTeacher;
    }

    public String getSigninTeacherId() {
        return signinTeacherId;
    }

    public void setSigninTeacherId(String signinTeacherId) {
        this.signinTeacherId = signinTeacherId;
    }
}
