/*
 * Shows a paged class album for the user id passed in the intent, in an XListView with
 * pull-to-refresh and load-more. Both gestures forward the same userId to ClassAlbumPrerenter. The
 * presenter answers through showContent for a fresh first page and through loadMore for further
 * pages.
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

import java.util.ArrayList;

import per.su.gear.widget.XListView;

/**
 * DESCRIPTION: 班级相册
 */

public class ClassAlbumActivity extends BaseActivity implements ClassAlbumPrerenter.ClassPictureView{
    private ClassAlbumPrerenter mClassAlbumPrerenter;
    private ClassAlbumAdapter mClassAlbumAdapter;
    private XListView mXListView;
    private String userId;

    public static void launch(Activity context, String userId) {
        Intent intent = new Intent(context, ClassAlbumActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_classalbum;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // userId must be read before refresh runs, since every request sends it.
        userId = getIntent().getStringExtra("userId");
        initViews();
        // Created after the list listeners are set; they only use it when the user pulls or
        // scrolls, which happens after this line has run.
        mClassAlbumPrerenter = new ClassAlbumPrerenter(getActivity(), this);
        mClassAlbumPrerenter.initialize();
        mClassAlbumPrerenter.refresh(userId);
    }

    private void initViews() {
        mXListView = (XListView) findViewById(R.id.lv_classpictrue);
        mClassAlbumAdapter = new ClassAlbumAdapter(getActivity());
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });

    }

    @Override
    public void showContent(ArrayList<ClassAlbumBean> list) {
        // The indicators are stopped before the content is checked, so they also stop on an empty
        // result.
        mXListView.stopViews();
        if(list.size()>0){
            mClassAlbumAdapter.setList(list);
        }else{
            onError(getString(R.string.tip_class_no_activities));
        }
    }

    @Override
    public void loadMore(ArrayList<ClassAlbumBean> list) {
        // Appends to the existing items instead of replacing them.
        mClassAlbumAdapter.addList(list);
        mXListView.stopViews();
    }

}
