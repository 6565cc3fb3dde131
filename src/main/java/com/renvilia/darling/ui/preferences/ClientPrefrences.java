/*
 * Static accessors for the signed-in user, parent and teacher records, the school-student list and
 * the current student index. Object values go through the inherited storeBaseObject and
 * getBaseObject helpers under one key per type. Each getter casts the stored object back to the
 * type its setter wrote. Only the index is written directly, as an int in the private
 * "clinet_info" SharedPreferences file.
 */
package com.renvilia.darling.ui.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.entity.TeacherBean;
import com.renvilia.darling.ui.entity.UserBean;

import java.util.ArrayList;

public class ClientPrefrences extends Preferences {

    /**
     * Saved values are looked up by this exact file name, so changing its spelling leaves earlier
     * data unread.
     */
    private final static String SP_CLIENT_NAME = "clinet_info";

    private static final String KEY_USER = "userBean";

    private static final String KEY_PARENTER = "parent_info";

    private static final String KEY_TEACCHER = "teacher_info";


    private static final String KEY_SCHOOL_LIST = "schoolList";

    /**
     * Key for the int index in the "clinet_info" file.
     */
    private static final String KEY_CURRENT_BABY = "index_baby";
    private static final String KEY_BABY_LIST = "studentList";

    //存储学校及其学校下面的学生
    private static final String KEY_STUDENT_SCHOOL = "student_school_info";


    public static void storeUserBean(Context context, UserBean userbean) {
        storeBaseObject(context, userbean, KEY_USER);
    }

    public static UserBean getUserBean(Context context) {

        // The cast holds only for a value written by storeUserBean; anything else stored under
        // this key raises ClassCastException.
        return (UserBean) getBaseObject(context, KEY_USER);
    }


    /****
     * 存储家长端信息
     **/

    public static void storeParenter(Context context, ParentBean parentBean) {

        storeBaseObject(context, parentBean, KEY_PARENTER);

    }

    public static ParentBean getParenter(Context context) {

        return (ParentBean) getBaseObject(context, KEY_PARENTER);
    }


    /**
     * 存储老师端的信息
     */
    public static void storeTeacher(Context context, TeacherBean teacherBean) {
        storeBaseObject(context, teacherBean, KEY_TEACCHER);
    }

    public static TeacherBean getTeacher(Context context) {
        return (TeacherBean) getBaseObject(context, KEY_TEACCHER);

    }


    public static void storeCurrentStudentIndex(Context context, int index) {
        SharedPreferences preferences = context.getSharedPreferences(SP_CLIENT_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_CURRENT_BABY, index);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static int getCurrentStudentIndex(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_CLIENT_NAME, Context.MODE_PRIVATE);
        // Returns 0, the first student, when no index has been stored.
        return preferences.getInt(KEY_CURRENT_BABY, 0);
    }

    public static void storeStudentSchoolList(Context context, ArrayList<StudentSchoolBean> studentSchoolBeen) {
        // The list order defines the positions that the selection popup shows and selects by.
        storeBaseObject(context, studentSchoolBeen, KEY_STUDENT_SCHOOL);
    }


    /*****************  有了学校信息那么相对的宝贝信息都可以获取到了 ****************/
    public static ArrayList<StudentSchoolBean> getStudentSchoolList(Context context) {
        // Unchecked cast; it relies on storeStudentSchoolList having saved an ArrayList under this
        // key.
        return (ArrayList<StudentSchoolBean>) getBaseObject(context, KEY_STUDENT_SCHOOL);
    }


}
