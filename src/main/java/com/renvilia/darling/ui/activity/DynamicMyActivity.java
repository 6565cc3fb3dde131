/*
 * Shows a paged list of dynamics filled by DynamicMyPrerenter, which reports back through the
 * DynamicMyView methods below. onInitialize wires pull-to-refresh and load-more to refreshList and
 * loadMore. It then creates and initializes the presenter, shows a progress dialog and asks for
 * the first page. showContent replaces the rows and loadMore appends them, and every callback
 * stops the list's refresh or load indicators. Tapping a row opens the topic the dynamic belongs
 * to, or the dynamic's detail screen when it has no topic.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.DynamicMyAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.DynamicBean;
import com.renvilia.darling.ui.presenter.DynamicMyPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

/**
 * The user's own dynamics (teacher) or the current child's growth record (parent), paged.
 */
public class DynamicMyActivity extends BaseActivity implements DynamicMyPrerenter.DynamicMyView {

    private XListView mXListView;
    private DynamicMyAdapter mAdapter;
    private DynamicMyPrerenter mPrerenter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, DynamicMyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dynamic_my;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // The parent client gets the growth title and any other client gets the photo title.
        setBarTitle(DarlingApplication.isParentClient ? R.string.dynamic_label_growth : R.string.dynamic_label_photo);
        mXListView = (XListView) findViewById(R.id.dynamic_my_xlistview);
        mAdapter = new DynamicMyAdapter(getActivity());
        mXListView.setAdapter(mAdapter);
        // The listener reads mPrerenter when it is called, not when it is created, so it uses the
        // presenter assigned further down.
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPrerenter.refreshList();
            }

            @Override
            public void onLoadMore() {
                mPrerenter.loadMore();
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapped adapter accounts for the list's header and returns null for it.
                Object item = parent.getAdapter().getItem(position);
                // Rows with no DynamicBean, such as the header that yields null, are ignored.
                if (!(item instanceof DynamicBean)) {
                    return;
                }
                DynamicBean bean = (DynamicBean) item;
                // An empty or null topic id sends the row to the detail screen; any other id must
                // parse as an integer, or Integer.valueOf throws NumberFormatException.
                if (TextUtils.isEmpty(bean.getTopicId())) {
                    DynamicDetActivity.launch(getActivity(), bean);
                } else {
                    TopicDetalisActivity.launch(getActivity(), Integer.valueOf(bean.getTopicId()), bean.getTopicTitle());
                }
            }
        });
        // The presenter is created and initialized before the first refresh request is made.
        mPrerenter = new DynamicMyPrerenter(getActivity(), this);
        mPrerenter.initialize();
        // The dialog stays up until onCompleted or showErrorTip dismisses it; showContent alone
        // does not close it.
        showProgressDialog();
        mPrerenter.refreshList();
    }

    @Override
    public void showContent(ArrayList<DynamicBean> dynamicList) {
        // setList replaces every row with the new first page.
        mAdapter.setList(dynamicList);
        mXListView.stopViews();
    }

    @Override
    public void loadMore(ArrayList<DynamicBean> dynamicBeans) {
        // addList appends the next page after the rows already shown.
        mAdapter.addList(dynamicBeans);
        mXListView.stopViews();
    }

    @Override
    public void showErrorTip(String msg) {
        dismissProgressDialog();
        // The list's indicators are stopped too, so a failed refresh or load-more does not keep
        // spinning.
        mXListView.stopViews();
        super.showErrorTip(msg);
    }

    @Override
    public void onCompleted() {
        // super dismisses the progress dialog; the list indicators are stopped here as well.
        super.onCompleted();
        mXListView.stopViews();
    }
}
