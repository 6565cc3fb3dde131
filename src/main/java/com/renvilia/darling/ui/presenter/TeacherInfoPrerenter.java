/*
 * Shows and edits the logged-in teacher's profile. initialize() reads the stored teacher from
 * client preferences, keeps its login name and user id, and shows it, or reports empty data if
 * none is stored. Each of the eight update methods records the field and value, then sends an
 * update with only that field set. On a reply, the callback writes the value into the cached
 * teacher, tells the view, and stores the teacher back to preferences. initialize() must run
 * first, because both the request and the callback use what it loaded.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.entity.FieldType;
import com.renvilia.darling.ui.entity.TeacherBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

/**
 * 教师个人信息相关
 */
public class TeacherInfoPrerenter{

    private String userId;
    /**
     * Login name and user id frame every update request, as its first and last arguments. Both
     * stay null until initialize() finds a stored teacher.
     */
    private String longinName;

    private Context context;

    private TeacherInfoView teacherInfoView;
    private IInfoDataApi iInfoDataApi;
    /**
     * Key and value of the latest update call. The callback reads them in onNext to choose the
     * setter and what to report.
     */
    private FieldType mCurrKey;
    private String mCurrValue;

    /**
     * Cached teacher that initialize() loads; onNext edits it in place and saves it.
     */
    private TeacherBean mTeacherBean;

    public TeacherInfoPrerenter(Context context, TeacherInfoView teacherInfoView) {
        this.context = context;
        this.teacherInfoView = teacherInfoView;
        iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(context);
    }

    public void initialize(){
        teacherInfoView.onLoadind();
        mTeacherBean = ClientPrefrences.getTeacher(context);
        if (mTeacherBean != null) {
            longinName = mTeacherBean.getLoginName();
            userId = mTeacherBean.getUserId();
            teacherInfoView.showContent(mTeacherBean);
        } else {
            teacherInfoView.onError(context.getString(R.string.app_data_empty));
        }
    }


    public void updateName(FieldType type, String value){
        mCurrKey = type;
        mCurrValue = value;
        upddateField(value,null,null,null,null,null,null,null);
    }

    public void updateAvatar(FieldType type, String value){
        mCurrKey = type;
        mCurrValue = value;
        upddateField(null,value,null,null,null,null,null,null);
    }

    public void updateMobile(FieldType type, String value){
        mCurrKey = type;
        mCurrValue = value;
        upddateField(null,null,value,null,null,null,null,null);
    }

    public void updateBirthday(FieldType type, String value){
        mCurrKey = type;
        mCurrValue = value;
        upddateField(null,null,null,value,null,null,null,null);
    }

    public void updateGender(FieldType type, String value){
        mCurrKey = type;
        mCurrValue = value;
        upddateField(null,null,null,null,value,null,null,null);
    }

    public void updateEducation(FieldType type, String value){
        mCurrKey = type;
        mCurrValue = value;
        upddateField(null,null,null,null,null,value,null,null);
    }

    public void updateGraduateSchool(FieldType type, String value){
        mCurrKey = type;
        mCurrValue = value;
        upddateField(null,null,null,null,null,null,value,null);
    }

    public void updateRemark(FieldType type, String value){
        mCurrKey = type;
        mCurrValue = value;
        upddateField(null,null,null,null,null,null,null,value);
    }

    /**
     * Parameters are name, avatar, mobile, birthday, gender, education, graduate school and
     * remark, in that order. The API call places them between the login name and the user id.
     */
    private void upddateField(String name, String avatar, String mobile,String birthDay,String gender, String education,String graduateSchool,String remark) {
        iInfoDataApi.updateTeacher(longinName, name, avatar, mobile, birthDay, gender, education, graduateSchool,remark,userId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                teacherInfoView.showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // Any reply counts as success; its string is ignored.
                switch (mCurrKey) {
                    case GENDER:
                        // Gender travels as text but is stored as a number. The value must be an
                        // integer string such as "1", because Integer.valueOf throws
                        // NumberFormatException for anything else.
                        mTeacherBean.setGender(Integer.valueOf(mCurrValue));
                        break;
                    case MOBILE:
                        mTeacherBean.setMobile(mCurrValue);
                        break;
                    case AVATAR:
                        mTeacherBean.setAvatar(mCurrValue);
                        break;
                    case NAME:
                        mTeacherBean.setName(mCurrValue);
                        break;
                    case BIRTHDAY:
                        mTeacherBean.setBirthday(mCurrValue);
                        break;
                    case GRADUATE_SCHOOL:
                        mTeacherBean.setGraduateSchool(mCurrValue);
                        break;
                    case EDUCATION:
                        mTeacherBean.setEducation(mCurrValue);
                        break;
                    case REMARK:
                        mTeacherBean.setRemark(mCurrValue);
                        break;
                }

                // The view learns of the change before the teacher is written back to preferences.
                teacherInfoView.postUpdateFieldByKey(mCurrKey, mCurrValue);

                // The whole teacher object is saved, not only the field that changed.
                ClientPrefrences.storeTeacher(context, mTeacherBean);
            }
        });
    }

    /**
     * showContent receives the loaded teacher; postUpdateFieldByKey receives one changed field
     * after the server accepts it.
     */
    public interface TeacherInfoView extends IGearView{

        void showContent(TeacherBean teacherBean);

        void postUpdateFieldByKey(FieldType key, String value);

    }

}
