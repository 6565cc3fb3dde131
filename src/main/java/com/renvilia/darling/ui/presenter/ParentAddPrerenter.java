/*
 * Adds another parent account to the current student through IInfoDataApi. initialize must run
 * before submit, because it caches the student id that submit sends. When there is no student, it
 * reports an error to the view straight away.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class ParentAddPrerenter extends AbsPrerenter {
    private Context             mContext;
    private IParentAddView      mIParentAddView;
    private String              mStudentId;
    private IInfoDataApi  iInfoDataApi;


    public ParentAddPrerenter(Context context, IParentAddView iParentAddView) {
        mContext = context;
        mIParentAddView = iParentAddView;
        iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(context);
    }

    /**
     * The id is read from the application's data provider on each call; an empty or null id calls
     * onError, and the field keeps that value.
     */
    public void initialize() {
        mStudentId = DarlingApplication.getInstance().getDataProvider().getCurrentStudentId();
        if (TextUtils.isEmpty(mStudentId)) {
            mIParentAddView.onError("您暂无宝宝.");
        }
    }

    public void submit(String name, String dearName, String loginName, String password,
                       String avatar) {
        // Rx delivers at most one terminal event, so after a successful submit the view gets
        // onCompleted, and on failure it gets showErrorTip with the throwable's message, which can
        // be null.
        iInfoDataApi.addPrenter(name, dearName, loginName, password, avatar, mStudentId)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mIParentAddView.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mIParentAddView.showErrorTip(throwable.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        mIParentAddView.successSubmit();
                    }
                });
    }

    public interface IParentAddView extends IGearView {
        void successSubmit();
    }
}
