/*
 * Shows and edits the logged-in parent's profile. initialize loads the parent saved in client
 * preferences, copies the current baby's dear name into it and hands it to the view. Each update
 * method records which field is changing and its new value in mCurrKey and mCurrValue. It then
 * sends that one non-null field to the server through upddateField. When the server accepts, the
 * recorded value goes into the parent or student bean, the view refreshes that one field and the
 * parent is saved back to preferences.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.FieldType;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class ParentInfoPrerenter extends AbsPrerenter {

    private ParentInfoView mParentInfoView;
    private IInfoDataApi iInfoDataApi;
    private Context mContext;
    private ParentBean mParentBean;
    private StudentSchoolBean mCurrStudentBean;
    /**
     * Field and value of the update in flight. The response handler reads these instead of the
     * request's arguments.
     */
    private FieldType mCurrKey;
    private String mCurrValue;

    public ParentInfoPrerenter(Context context, ParentInfoView parentInfoView) {
        this.mContext = context;
        this.mParentInfoView = parentInfoView;
        iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(context);
    }

    /**
     * Expects both a stored parent and a current baby, since it uses both without null checks.
     */
    public void initialize() {
        mParentInfoView.onLoadind();
        mParentBean = ClientPrefrences.getParenter(mContext);
        mCurrStudentBean = DarlingApplication.getInstance().getDataProvider().getCurrentBaby();
        // The dear name belongs to the baby, so the parent bean takes it from the current baby
        // rather than from preferences.
        mParentBean.setDearName(mCurrStudentBean.getDearName());
        mParentInfoView.showContent(mParentBean);
    }

    public void updateAvatar(FieldType name, String value) {
        this.mCurrKey = name;
        this.mCurrValue = value;
        upddateField(mParentBean.getLoginName(), null, value, null, null);
    }

    public void updateName(FieldType name, String value) {
        this.mCurrKey = name;
        this.mCurrValue = value;
        upddateField(mParentBean.getLoginName(), value, null, null, null);
    }


    public void updateDearName(FieldType name, String dearName) {
        this.mCurrKey = name;
        this.mCurrValue = "" + dearName;
        upddateField(mParentBean.getLoginName(), null, null, dearName, null);
    }


    public void updateMoblie(FieldType mobile, String value) {
        this.mCurrKey = mobile;
        this.mCurrValue = value;
        upddateField(mParentBean.getLoginName(), null, null, null, value);
    }

    /**
     * Arguments are positional. Each caller fills only its own field's slot and leaves the rest
     * null; for example, updateMoblie fills only moblile. The student and user ids always come
     * from the beans loaded in initialize.
     */
    private void upddateField(String name, String realname, String avatar, String dearName, String moblile) {
        iInfoDataApi.updateParent(name, realname, avatar, dearName, moblile, mCurrStudentBean.getStudentId(), mParentBean.getUserId()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mParentInfoView.onError(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // Applies whatever mCurrKey and mCurrValue hold when the response arrives.
                switch (mCurrKey) {
                    case NAME:
                        mParentBean.setName(mCurrValue);
                        break;
                    // The dear name is written to the student bean and saved through the data
                    // provider, not into the parent bean.
                    case DEARNAME:
                        mCurrStudentBean.setDearName(mCurrValue);
                        DarlingApplication.getInstance().getDataProvider().storeCurrentBaby(mCurrStudentBean);
                        break;
                    case MOBILE:
                        mParentBean.setMobile(mCurrValue);
                        break;
                    case AVATAR:
                        mParentBean.setAvatar(mCurrValue);
                        break;
                }
                // Runs for every key after the bean is changed, so both the view and preferences
                // get the new value.
                mParentInfoView.updateFieldByKey(mCurrKey, mCurrValue);
                ClientPrefrences.storeParenter(mContext, mParentBean);
            }
        });
    }

    public interface ParentInfoView extends IGearView {

        /**
         * 展示内容
         *
         * @param parentBean
         */
        void showContent(ParentBean parentBean);

        /**
         * 刷新field的值
         *
         * @param key
         * @param value
         */
        void updateFieldByKey(FieldType key, String value);
    }
}
