/*
 * Loads the user's student–school relations into a list view and stores them locally. The
 * organization API is created in the constructor, so initialize has nothing to do. queryList reads
 * the user id on each call and shows an error when it is empty. Otherwise it requests the
 * relations, shows them, saves them through ClientPrefrences and keeps the current baby index
 * inside the new list's bounds.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.organization.IOrganization;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.SchoolBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;

import java.util.ArrayList;

import rx.Subscriber;

public class MainHomePresenter extends ListPrerenter<SchoolBean> {

    private IOrganization iOrganization;
    private String userId;


    public MainHomePresenter(Context context, IListView dynamicMyView) {
        super(context, dynamicMyView);
        iOrganization = DataApiFactory.getInstance().createOrganizationDataAPI(context);
    }

    @Override
    public void initialize() {
    }

    /**
     * 查询人员组织列表
     */
    @Override
    protected void queryList() {
        // The user id is read on every query rather than stored at construction.
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        if (TextUtils.isEmpty(userId)) {
            // With no user id no request is made, so the view gets only this error and no
            // completion callback.
            mIListView.onError("程序异常");
        } else {
            iOrganization.queryOrganizationrelation(userId).subscribe(new Subscriber<ArrayList<StudentSchoolBean>>() {
                @Override
                public void onCompleted() {
                    mIListView.onCompleted();
                }

                @Override
                public void onError(Throwable throwable) {
                    mIListView.onError(throwable.getMessage());
                }

                @Override
                public void onNext(ArrayList<StudentSchoolBean> studentSchoolBeans) {
                    if (studentSchoolBeans != null) {
                        mIListView.showContent(studentSchoolBeans);
                        /**
                         * 存用户及人员信息
                         */
                        ClientPrefrences.storeStudentSchoolList(mContext,studentSchoolBeans);
                        int index = DarlingApplication.getInstance().getDataProvider().getCurrentBabyIndex();
                        // An index past the end of the new list resets to 0. For example, index 2
                        // with two entries becomes 0, index 1 is kept, and an empty list always
                        // gives 0.
                        DarlingApplication.getInstance().getDataProvider().setCurrentBabyIndex(index < studentSchoolBeans.size() ? index : 0);
                    }
                }
            });
        }
    }
}
