/*
 * Shows the parents linked to one baby. launch passes the baby id as an "id" extra; onInitialize
 * reads it, builds the views and a ParentListPrerenter, and hands the id to it. Each onResume asks
 * the presenter to load again, and it answers through showContent, which fills the list adapter.
 * The add button opens ParentAddActivity, and coming back from it resumes this screen and so
 * reloads the list.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.ParentListAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.presenter.ParentListPrerenter;

import java.util.ArrayList;

/**
 * 家长列表
 */
public class ParentListActivity extends BaseActivity implements ParentListPrerenter.ParentListView {

    private Button mAddParentBtn;

    private ListView mParentLv;

    private ParentListPrerenter mParentListPrerenter;

    private ParentListAdapter mParentListAdapter;

    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, ParentListActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_parent_list;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        String id = getIntent().getStringExtra("id");
        initViews();
        // The presenter gets the application context and this activity as its view, so its results
        // come back through showContent.
        mParentListPrerenter = new ParentListPrerenter(getApplication(), this);
        mParentListPrerenter.setBabyId(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so the list is fetched again whenever the screen
        // comes back into view.
        mParentListPrerenter.initialize();
    }

    public void initViews() {
        mAddParentBtn = (Button) findViewById(R.id.add_parent_btn);
        mParentLv = (ListView) findViewById(R.id.parent_lv);
        mParentListAdapter = new ParentListAdapter(getActivity());
        mParentLv.setAdapter(mParentListAdapter);
        mParentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        findViewById(R.id.add_parent_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentAddActivity.launch(getActivity());
            }
        });
    }


    @Override
    public void showContent(ArrayList<ParentBean> list) {
        // Replaces the whole adapter list with the latest result.
        mParentListAdapter.setList(list);
    }
}
