/*
 * Serves parent-side account data and the selected child from ClientPrefrences. The selected child
 * is cached in mStudentBean. getCurrentBaby fills that cache lazily from the stored list and
 * index, and the school, student and classroom getters read through it, giving "" when there is no
 * child. storeCurrentBaby updates the stored list and the cache. setCurrentBabyIndex and cleanData
 * clear the cache so the next read reloads from preferences.
 */
package com.renvilia.darling.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;

import java.util.ArrayList;

/**
 * 家长端数据提供
 */

public class ParentDataProvider implements DarlingDataProvider {

    private Context context;
    /**
     * Cached current child; null means the next getCurrentBaby call reads preferences again.
     */
    private StudentSchoolBean mStudentBean;

    public ParentDataProvider(Context pContext) {
        // Keeps the application context, so holding the provider does not keep a passed Activity
        // alive.
        context=pContext.getApplicationContext();
    }

    @Override
    public String getSchoolId() {
        StudentSchoolBean studentSchoolBean = getCurrentBaby();
        String schoolId = "";
        // "" when no child is selected or the index is out of range.
        if (studentSchoolBean != null) {
            schoolId = studentSchoolBean.getSchoolId();
        }
        return schoolId;
    }

    @Override
    public String getCurrentStudentId() {
        StudentSchoolBean studentSchoolBean = getCurrentBaby();
        String studentId = "";
        if (studentSchoolBean != null) {
            studentId = studentSchoolBean.getStudentId();
        }
        return studentId;
    }

    @Override
    public String getClassRoomId() {
        StudentSchoolBean studentSchoolBean = getCurrentBaby();
        String classroomId = "";
        if (studentSchoolBean != null) {
            classroomId = studentSchoolBean.getClassroomID();
        }
        return classroomId;
    }

    @Override
    public String getAvatar() {
        // Reads from the same cached child as the ID getters.
        StudentSchoolBean studentSchoolBean = getCurrentBaby();
        return studentSchoolBean.getAvatar();
    }

    @Override
    public String getDearName() {
        StudentSchoolBean studentSchoolBean = getCurrentBaby();
        return studentSchoolBean.getDearName();
    }

    @Override
    public StudentSchoolBean getCurrentBaby() {
        // Preferences are read only when the cache is empty. An index outside the list (for
        // example, index 2 with two children) leaves the cache null, so null is returned.
        if (mStudentBean == null) {
            ArrayList<StudentSchoolBean> studentSchoolBeanList = ClientPrefrences.getStudentSchoolList(context);
            int currentIndex = ClientPrefrences.getCurrentStudentIndex(context);
            if (studentSchoolBeanList != null && mStudentBean == null) {
                if (currentIndex >= 0 && currentIndex < studentSchoolBeanList.size())
                    mStudentBean = studentSchoolBeanList.get(currentIndex);
            }
        }
        return mStudentBean;
    }

    @Override
    public boolean storeCurrentBaby(StudentSchoolBean studentBean) {
        // A null bean or a bean without a studentId is rejected with false and nothing is stored.
        if (studentBean != null && studentBean.getStudentId() != null) {
            ArrayList<StudentSchoolBean> studentSchoolBeanList = ClientPrefrences
                    .getStudentSchoolList(context);
            // The first entry whose studentId matches is replaced in place. With no match, the
            // list is stored unchanged, but the bean still becomes the cached child.
            int index=0;
            if (studentSchoolBeanList != null)
            for (StudentSchoolBean tempStudentSchoolBean : studentSchoolBeanList) {
                if (studentBean.getStudentId().equals(
                        tempStudentSchoolBean.getStudentId())) {
                    studentSchoolBeanList.set(index, studentBean);
                    break;
                }
                index++;
            }
            // A null stored list is written back as null.
            ClientPrefrences.storeStudentSchoolList(context,
                    studentSchoolBeanList);
            mStudentBean = studentBean;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setCurrentBabyIndex(int index) {
        ClientPrefrences.storeCurrentStudentIndex(context, index);
        // Dropping the cache makes getCurrentBaby reload the child at the new index.
        mStudentBean = null;
    }

    @Override
    public int getCurrentBabyIndex() {
        return ClientPrefrences.getCurrentStudentIndex(context);
    }

    @Override
    public String getUserId() {
        UserBean userBean = ClientPrefrences.getUserBean(context);
        // "" when no user is stored.
        if (userBean == null) {
            return "";
        } else {
            return userBean.getUserId();
        }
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

    @Override
    public void cleanData() {
        // Clears the child list, the user and the parent record, resets the index to 0, empties
        // the shared Constants.organizationArrayList, and then clears the cache.
        ClientPrefrences.storeStudentSchoolList(context,null);
        ClientPrefrences.storeUserBean(context,null);
        ClientPrefrences.storeCurrentStudentIndex(context,0);
        ClientPrefrences.storeParenter(context,null);
        Constants.organizationArrayList.clear();
        mStudentBean = null;


    }


}
