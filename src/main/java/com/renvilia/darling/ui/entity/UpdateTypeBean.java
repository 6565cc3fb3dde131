/*
 * Describes one editable profile field: the FieldType it targets, a name, a tip, whether an empty
 * value is allowed, the current value and whether it is a mobile number. The two constructors
 * differ only in setting isMobile. The four-argument one leaves it false, and both leave tip null
 * until setTip is called.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * 修改个人信息的字段名称
 */

public class UpdateTypeBean implements Serializable {
    /**
     * key holds the FieldType to change, and fieldName comes from the constructor's name argument.
     * Neither is derived from the other.
     */
    private FieldType key;
    private String fieldName;
    private String tip;
    private boolean canEmpty;//是否可以为空
    private String value;//内容
    private boolean isMobile;//是否是手机号

    public UpdateTypeBean(String name, FieldType fieldType, boolean canEmpty, String value) {
        this.fieldName = name;
        this.canEmpty = canEmpty;
        this.key = fieldType;
        this.value = value;
    }

    public UpdateTypeBean(String name, FieldType fieldType, boolean canEmpty, String value, boolean isMobile) {
        this.fieldName = name;
        this.canEmpty = canEmpty;
        this.key = fieldType;
        this.value = value;
        this.isMobile = isMobile;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isCanEmpty() {
        return canEmpty;
    }

    public void setCanEmpty(boolean canEmpty) {
        this.canEmpty = canEmpty;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public FieldType getKey() {
        return key;
    }

    public void setKey(FieldType key) {
        this.key = key;
    }
}
