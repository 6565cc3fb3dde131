/*
 * Shows the teacher profile cached in ClientPrefrences; unlike the student presenter it makes no
 * network call and extends no base class.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.TeacherBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;

import per.su.gear.fcae.IGearView;

public class MainTeacherPrerenter {

    private Context          context;
    private MainTeacherView mainTeacherView;

    public MainTeacherPrerenter(Context context, MainTeacherView mainTeacherView) {
        this.context = context;
        this.mainTeacherView = mainTeacherView;
    }

    /**
     * Sends the stored TeacherBean to showContent, or the app_data_empty string to onError when
     * none is stored, so each call reaches exactly one of the two.
     */
    public void initilize() {
        TeacherBean teacherBean = ClientPrefrences.getTeacher(this.context);
        if (teacherBean != null) {
            this.mainTeacherView.showContent(teacherBean);
        } else {
            this.mainTeacherView.onError(this.context.getString(R.string.app_data_empty));
        }
    }


    public interface MainTeacherView extends IGearView {
        void showContent(TeacherBean teacherBean);
    }
}
