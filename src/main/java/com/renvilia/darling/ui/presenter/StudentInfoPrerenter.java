/*
 * Shows one student's profile and edits it one field at a time. initialize() finds the entry whose
 * student id matches the id passed in, in the student-school list held in client preferences. Each
 * update method records the field and value it changes, then asks the info data API to update only
 * that field. When the server replies, the callback writes the value into the cached entry, tells
 * the view, and saves the list and the entry. initialize() must run before any update, because the
 * callback writes into what it found.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.FieldType;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class StudentInfoPrerenter extends AbsPrerenter {

    private Context mContext;

    private String mId;//当前学生
    /**
     * Key and value of the latest update call. The callback reads them in onNext to choose which
     * setter to call and what to show.
     */
    private FieldType mCurrKey;
    private String mCurrValue;

    private IInfoDataApi iInfoDataApi;
    private BabyInfoView mBabyInfoView;

    /**
     * Whole list read from preferences. It is kept so the edited entry, which is one of its
     * elements, can be saved back together with the rest.
     */
    private ArrayList<StudentSchoolBean> mStudentBeen;

    /**
     * Element of mStudentBeen whose student id equals mId. It stays null until initialize() finds
     * a match.
     */
    private StudentSchoolBean mBabyInfo;


    public StudentInfoPrerenter(Context context, BabyInfoView babyInfoView, String id) {
        mContext = context;
        mBabyInfoView = babyInfoView;
        mId = id;

        iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(context);
    }

    public void initialize() {
        mBabyInfoView.onLoadind();
        mStudentBeen = ClientPrefrences.getStudentSchoolList(mContext);
        // A null or empty list, a null id, or a list with no matching id all end in the same
        // empty-data error.
        if (mStudentBeen != null && mStudentBeen.size() > 0 && mId != null) {
            for (StudentSchoolBean baby :
                    mStudentBeen) {
                // Calling equals on mId means a stored entry with a null student id simply fails
                // to match.
                if (mId.equals(baby.getStudentId())) {
                    mBabyInfo = baby;
                    break;
                }
            }
            if (mBabyInfo != null) {
                mBabyInfoView.showContent(mBabyInfo);
            } else {
                mBabyInfoView.onError(mContext.getString(R.string.app_data_empty));
            }
        } else {
            mBabyInfoView.onError(mContext.getString(R.string.app_data_empty));
        }
    }

    public void updateAvatar(FieldType type, String avatar) {
        mCurrKey = type;
        mCurrValue = avatar;
        upddateField(null, avatar, null, null);
    }

    public void updateName(FieldType type, String name) {
        mCurrKey = type;
        mCurrValue = name;
        upddateField(name, null, null, null);
    }

    public void updateBirthday(FieldType type, String birthDay) {
        mCurrKey = type;
        // Joining with an empty string makes a null birthday the text "null" in the cached value.
        // The request itself still gets the raw argument.
        mCurrValue = "" + birthDay;
        upddateField(null, null, birthDay, null);
    }

    public void updateRemark(FieldType type, String remark) {
        mCurrKey = type;
        mCurrValue = "" + remark;
        upddateField(null, null, null, remark);
    }


    private void upddateField(String name, String avatar, String birthday, String remark) {
        // Arguments are name, avatar, birthday and remark, in that order. Each caller passes null
        // for every field except its own.
        iInfoDataApi.updateBaby(mId, name, avatar, birthday, remark).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mBabyInfoView.showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // The reply string is ignored; any reply counts as success. A key outside these
                // four changes no property, but it is still sent to the view and saved.
                switch (mCurrKey) {
                    case AVATAR:
                        mBabyInfo.setAvatar(mCurrValue);
                        break;
                    case NAME:
                        mBabyInfo.setName(mCurrValue);
                        break;
                    case BIRTHDAY:
                        mBabyInfo.setBirthday(mCurrValue);
                        break;
                    case REMARK:
                        mBabyInfo.setRemark(mCurrValue);
                        break;
                }

                mBabyInfoView.updateFieldByKey(mCurrKey, mCurrValue);

                // Because mBabyInfo belongs to mStudentBeen, storing the list also persists the
                // edit. The data provider separately receives the edited entry as the current
                // baby.
                ClientPrefrences.storeStudentSchoolList(mContext, mStudentBeen);
                DarlingApplication.getInstance().getDataProvider().storeCurrentBaby(mBabyInfo);
            }
        });

    }

    public interface BabyInfoView extends IGearView {
        void showContent(StudentSchoolBean babyInfo);

        void updateFieldByKey(FieldType key, String value);
    }
}
