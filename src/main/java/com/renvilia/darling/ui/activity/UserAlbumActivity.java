/*
 * Lists the photos posted by one user, whose id comes from the launching intent. The presenter
 * loads pages for that id on start, on pull-to-refresh and on load more. It answers through
 * showContent for a first page and loadMore for later pages, while the adapter holds the rows.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.ClassAlbumAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.ClassAlbumBean;
import com.renvilia.darling.ui.presenter.ClassAlbumPrerenter;
import com.renvilia.darling.ui.widget.PageStatusLayout;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class UserAlbumActivity extends BaseActivity implements ClassAlbumPrerenter.ClassPictureView {

    private XListView mXListView;
    private ClassAlbumPrerenter mClassAlbumPrerenter;
    private ClassAlbumAdapter mClassAlbumAdapter;
    private PageStatusLayout mLayoutPageStatus;
    /**
     * Passed unchanged to every presenter call; it is null if the intent lacks the "userId" extra.
     */
    private String userId;

    public static void launch(Activity context, String userId) {
        Intent intent = new Intent(context, UserAlbumActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_classalbum;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        initViews();
        // Created after initViews; the list listeners read this field only when they fire, so it
        // must be set before the first pull or scroll.
        mClassAlbumPrerenter = new ClassAlbumPrerenter(getActivity(), this);
        // initialize is called once, before the first refresh.
        mClassAlbumPrerenter.initialize();
        mClassAlbumPrerenter.refresh(userId);
    }

    private void initViews() {
        mXListView = (XListView) findViewById(R.id.lv_classpictrue);
        mClassAlbumAdapter = new ClassAlbumAdapter(getActivity());
        mLayoutPageStatus = (PageStatusLayout) findViewById(R.id.layout_pageStatus);
        mXListView.setAdapter(mClassAlbumAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mClassAlbumPrerenter.refresh(userId);
            }

            @Override
            public void onLoadMore() {
                mClassAlbumPrerenter.loadMore(userId);
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void showContent(ArrayList<ClassAlbumBean> list) {
        // The loading views are stopped before the list is checked, so they end on both the filled
        // and the empty path.
        mXListView.stopViews();
        // An empty first page does not call setList, so rows from an earlier refresh stay under
        // the failure message.
        if (list.size() > 0)
            mClassAlbumAdapter.setList(list);
        else {
            mLayoutPageStatus.showFailed("他/她 还没有发布过照片!", null);
        }
    }

    @Override
    public void loadMore(ArrayList<ClassAlbumBean> list) {
        // Later pages are appended to the rows already shown.
        mClassAlbumAdapter.addList(list);
        mXListView.stopViews();
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }


}
