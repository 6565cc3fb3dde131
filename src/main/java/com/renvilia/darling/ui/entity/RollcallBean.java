/*
 * One roll-call row. studentId is fixed once loaded, while avatar, name and signed can be changed.
 */
package com.renvilia.darling.ui.entity;

/**
 * A student in the roll call.
 */
public class RollcallBean {

    private String avatar;
    private String name;
    private String studentId;
    /**
     * signed starts false, so a student counts as unsigned until setSigned(true) is called.
     */
    private boolean signed;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentId() {
        return studentId;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
