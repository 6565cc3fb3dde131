/*
 * Groups a roll-call response: student entries, a list of sign-in strings and the current date
 * string, each exposed through a getter and setter.
 */
package com.renvilia.darling.ui.entity;

import java.util.ArrayList;

/**
 * 电子点名返回列表
 */

public class RollcalResultBean {


    /**
     * The setters store the lists as passed, without copying, and a null stays null.
     */
    private ArrayList<RollcallBean> studentList;
    private ArrayList<String> signinList;
    private String currentDate;

    public ArrayList<RollcallBean> getStudentList() {
        return studentList;
    }

    public void setStudentList(ArrayList<RollcallBean> studentList) {
        this.studentList = studentList;
    }

    public ArrayList<String> getSigninList() {
        return signinList;
    }

    public void setSigninList(ArrayList<String> signinList) {
        this.signinList = signinList;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

}
