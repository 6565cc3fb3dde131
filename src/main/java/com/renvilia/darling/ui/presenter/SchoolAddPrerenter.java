/*
 * Sends a school-join application for the signed-in user and passes the result on to a
 * SchoolAddView. The constructor builds the organization API once. submit reads the current user
 * id each time it is called, so a user change between submits is picked up. It then subscribes and
 * maps onNext to onSubmitSuccess, errors to onError with the exception message, and completion to
 * onCompleted.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.organization.IOrganization;
import com.renvilia.darling.ui.base.DarlingApplication;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

/**
 * 加入学校
 */

public class SchoolAddPrerenter {
    private Context context;
    private SchoolAddView schoolAddView;
    /**
     * Overwritten on every submit from the application's data provider.
     */
    private String userId;
    private IOrganization iOrganization;

    public SchoolAddPrerenter(Context context, SchoolAddView schoolAddView){
        this.context = context;
        this.schoolAddView = schoolAddView;
        this.iOrganization =DataApiFactory.getInstance().createOrganizationDataAPI(context);
    }

    public void initialize() {

    }


    public void submit(String schoolId, String mobile, String studentName,  String parentName, String parentNickname, String applyType) {
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        iOrganization.organizationApply(studentName, userId, schoolId, mobile, parentName, parentNickname, applyType)
                .subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                schoolAddView.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                schoolAddView.onError(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                schoolAddView.onSubmitSuccess();
            }
        });
    }

    /**
     * Adds only the success callback; onError and onCompleted come from IGearView, since submit
     * calls them on this view.
     */
    public interface SchoolAddView extends IGearView{
        void onSubmitSuccess();
    }
}
