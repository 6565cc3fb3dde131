/*
 * Contract for reading and storing the signed-in user and the currently selected child;
 * DarlingApplication creates a parent or teacher implementation and hands it out through
 * getDataProvider.
 */
package com.renvilia.darling.ui.base;

import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.entity.UserBean;

public interface DarlingDataProvider {

    public void cleanData();

    public String getLoginName();

    public String getCurrentStudentId();

    public String getSchoolId();

    public String getClassRoomId();

    public String getAvatar();

    public String getUserId();

    public String getDearName();

    public UserBean getUser();

    public void storeUser(UserBean userBean);

    public void setCurrentBabyIndex(int index);

    public int getCurrentBabyIndex();

    public boolean storeCurrentBaby(StudentSchoolBean bean);

    public StudentSchoolBean getCurrentBaby();
}
