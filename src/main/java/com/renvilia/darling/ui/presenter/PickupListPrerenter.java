/*
 * Pages through pickup requests for the current classroom, split by a finished or not-finished
 * filter, and lets the teacher confirm or cancel one. initialize reads the classroom id, and
 * setFinishType or setNotFinishType picks the filter. refreshList or loadMore set the page and
 * call queryList, which sends filter, classroom, page and page size as strings. Page 1 results go
 * to showContent and later pages to moreLoad. cancelAgent and sureAgent both go through optAgent,
 * which sends a status code and reports success through the matching view callback.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.message.IMessageDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class PickupListPrerenter extends AbsPrerenter {

    private IMessageDataApi messageDataApi;
    private Context context;
    private AgentSureListView agentSureListView;
    /**
     * Sent as the query filter: "notfinished" until setFinishType switches it to "finished".
     */
    private String type = "notfinished";
    private String classRoomID;

    public PickupListPrerenter(Context context, AgentSureListView agentSureListView) {
        this.context = context;
        this.agentSureListView = agentSureListView;
        messageDataApi = DataApiFactory.getInstance().createMessageDataAPI(context);
    }

    public void initialize() {
        classRoomID = DarlingApplication.getInstance().getDataProvider().getClassRoomId();
        // Only reports the missing id to the view. classRoomID stays empty, and later queries
        // still send it.
        if (TextUtils.isEmpty(classRoomID))
            agentSureListView.onError(context.getString(R.string.app_data_empty));
    }


    /**
     * Changes only the filter; the list is not reloaded until refreshList or loadMore runs.
     */
    public void setFinishType() {
        type = "finished";
    }

    public void setNotFinishType() {
        type = "notfinished";
    }


    public void refreshList() {
        // Resets to page 1 so the reply replaces the list instead of being appended to it.
        mPageNumber = 1;
        queryList();
    }

    /**
     * The page is advanced before the request; it is rolled back when the request fails, but not
     * when it returns nothing.
     */
    public void loadMore() {
        mPageNumber++;
        queryList();
    }

    private void queryList() {
        messageDataApi.queryPickUpList(type, classRoomID, mPageNumber + "", mPageSize + "").subscribe(new Subscriber<BaseListResultBean<PickupBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Worked case: a failure on page 3 steps back to 2, so the next loadMore asks for
                // page 3 again. A failure on page 1 leaves it at 1.
                if (mPageNumber > 1)
                    mPageNumber--;
                agentSureListView.onError(e.getMessage());
            }

            @Override
            public void onNext(BaseListResultBean<PickupBean> baseListResultBean) {
                if (null != baseListResultBean && null != baseListResultBean.getList()) {
                    // Page 1 replaces the content, even when empty; later pages append, and an
                    // empty later page calls no view method at all.
                    if (mPageNumber < 2) {
                        agentSureListView.showContent(baseListResultBean.getList());
                    } else if (baseListResultBean.getList().size() > 0) {
                        agentSureListView.moreLoad(baseListResultBean.getList());
                    }
                }
            }
        });
    }

    /**
     * 取消
     *
     * @param id
     */
    public void cancelAgent(String id) {
        optAgent(id, 2);
    }

    public void sureAgent(String id) {
        optAgent(id, 1);
    }


    /**
     * Status 1 confirms and 2 cancels. It is sent to the server as the text "1" or "2", and the
     * same value picks successCancel or sucessSure on success.
     */
    private void optAgent(String id, final int status) {
        messageDataApi.confirmPickup(id, status + "").subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures only raise a tip and call no list method.
                agentSureListView.showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                if (status == 2)
                    agentSureListView.successCancel();
                else
                    agentSureListView.sucessSure();
            }
        });
    }

    public interface AgentSureListView extends IGearView {
        /**
         * 展示内容
         */
        void showContent(ArrayList<PickupBean> pickupBeen);

        void moreLoad(ArrayList<PickupBean> pickupBeen);

        void sucessSure();

        void successCancel();
    }
}
