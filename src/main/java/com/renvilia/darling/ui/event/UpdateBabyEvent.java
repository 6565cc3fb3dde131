/*
 * Wraps one StudentSchoolBean, set in the constructor and replaceable through the setter, so the
 * held bean may be null.
 */
package com.renvilia.darling.ui.event;

import com.renvilia.darling.ui.entity.StudentSchoolBean;

public class UpdateBabyEvent {
    private StudentSchoolBean studentBean;
    public UpdateBabyEvent(StudentSchoolBean studentBean){
        this.studentBean=studentBean;
    }

    public StudentSchoolBean getStudentBean() {
        return studentBean;
    }

    public void setStudentBean(StudentSchoolBean studentBean) {
        this.studentBean = studentBean;
    }
}
