/*
 * Posts a new dynamic entry with text and optional images. initialize reads the user id from the
 * stored UserBean and the current student id from the data provider. submit sends both ids with
 * the content and the files, then calls successSubmit or showErrorTip.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.dynamic.IDynamicDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class DynamicAddPrerenter extends AbsPrerenter {

    private Context mContext;
    private DynamicAddView mDynamicAddView;
    private IDynamicDataApi dynamicDataApi;

    private String mUserId;
    private String mStudentId;

    public DynamicAddPrerenter(Context context, DynamicAddView dynamicAddView) {
        this.mContext = context;
        this.mDynamicAddView = dynamicAddView;
        this.dynamicDataApi = DataApiFactory.getInstance().createDynamicDataAPI(context);
    }

    public void initialize() {
        // Needs a UserBean already stored in ClientPrefrences, as login stores it. Must run before
        // submit so that both ids are set.
        mUserId = ClientPrefrences.getUserBean(mContext).getUserId();
        mStudentId = DarlingApplication.getInstance().getDataProvider().getCurrentStudentId();
    }

    /**
     * 提交信息,图片
     *
     * @param content
     * @param selectFiles
     */
    public void submit(String content, ArrayList<InputFile> selectFiles) {
        ArrayList<InputFile> files = selectFiles;
        // A null selection becomes an empty list, so the API always receives a list, even for
        // text-only posts.
        if (files == null) {
            files = new ArrayList<InputFile>();
        }
        this.dynamicDataApi.addDynamic(content, mUserId, mStudentId, files).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mDynamicAddView.showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(String dynamicBean) {
                // The emitted string is not used; any value counts as success.
                mDynamicAddView.successSubmit();
            }
        });
    }

    public interface DynamicAddView extends IGearView {
        void successSubmit();
    }
}
