/*
 * Names the profile fields that an edit can target, with one constant per field.
 */
package com.renvilia.darling.ui.entity;

/**
 * 修改个人信息的映射枚举
 */

public enum FieldType {
    NAME,
    MOBILE,
    AVATAR,
    DEARNAME,
    BIRTHDAY,
    GENDER,
    EDUCATION,
    GRADUATE_SCHOOL,
    REMARK
}
