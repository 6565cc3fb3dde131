/*
 * Teacher-side provider backed by ClientPrefrences. School, classroom, avatar and name come from
 * the stored TeacherBean, read fresh through getTeacher on each call, and user data comes from the
 * stored UserBean. The child-related methods keep nothing and return fixed values: "", null, false
 * or 0.
 */
package com.renvilia.darling.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.entity.TeacherBean;
import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;

/**
 * 老师端数据提供
 */

public class TeacherDataProvider implements DarlingDataProvider {

    private Context context;

    public TeacherDataProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getSchoolId() {
        // Each call reads the teacher from preferences again; nothing is cached here.
        return getTeacher().getSchoolId();
    }

    @Override
    public String getCurrentStudentId() {
        // Teachers have no current child, so this is always "".
        return "";
    }

    @Override
    public String getClassRoomId() {
        String classRoomId = getTeacher().getClassroomId();
        return classRoomId;
    }

    @Override
    public String getAvatar() {
        return getTeacher().getAvatar();
    }

    @Override
    public String getDearName() {
        return getTeacher().getName();
    }

    @Override
    public StudentSchoolBean getCurrentBaby() {
        // Always null; storeCurrentBaby always returns false and stores nothing.
        return null;
    }

    @Override
    public boolean storeCurrentBaby(StudentSchoolBean studentBean) {
        return false;
    }

    @Override
    public void setCurrentBabyIndex(int index) {
    }

    @Override
    public int getCurrentBabyIndex() {

        return 0;
    }

    /**
     * "" when no one is logged in, as in ParentDataProvider.
     */
    @Override
    public String getUserId() {
        UserBean userBean = ClientPrefrences.getUserBean(context);
        return userBean == null ? "" : userBean.getUserId();
    }

    @Override
    public String getLoginName() {
        String loginName = "";
        UserBean userBean = getUser();
        // "" when no user is stored or the login name is empty.
        if (userBean != null && !TextUtils.isEmpty(userBean.getLoginName())) {
            loginName = userBean.getLoginName();
        }
        return loginName;
    }

    @Override
    public UserBean getUser() {
        UserBean userBean = ClientPrefrences.getUserBean(context);
        return userBean;
    }

    @Override
    public void storeUser(UserBean pUser) {
        ClientPrefrences.storeUserBean(context, pUser);
    }

    public TeacherBean getTeacher() {
        // Returns whatever TeacherBean preferences currently hold.
        return ClientPrefrences.getTeacher(context);
    }

    @Override
    public void cleanData() {
        // Clears only the user and the teacher; no list, index or organization data is reset.
        ClientPrefrences.storeUserBean(context, null);
        ClientPrefrences.storeTeacher(context, null);
    }
}
