package com.renvilia.darling.parent.base;

/**
 * Sent as the serializable "key" extra for field updates; reordering is harmless, renaming is not.
 */
public enum  FieldType {
    NAME,//宝贝姓名
    MOBILE,//电话
    AVATAR,
    DEARNAME,//宝贝昵称
    BIRTHDAY,//宝贝生日
    GENDER,//宝贝性别
    EDUCATION,
    GRADUATE_SCHOOL,
    REMARK
}
