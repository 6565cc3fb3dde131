/*
 * Lists the students passed in by launch and highlights the one at the current baby index held by
 * the application's data provider. Tapping a row opens StudentInfoActivity with that row's student
 * id; the list itself is not changed here.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.BabyListAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.StudentSchoolBean;

import java.util.ArrayList;

public class MineBabyActivity extends BaseActivity {
    private ListView mListViewBaby;
    private BabyListAdapter adapter;
    private ArrayList<StudentSchoolBean> list;

    /**
     * The list is passed as a Serializable extra under "list", which initViews reads back and
     * casts.
     */
    public static void launch(Context c, ArrayList<StudentSchoolBean> list) {
        Intent intent = new Intent(c, MineBabyActivity.class);
        intent.putExtra("list", list);
        c.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_baby_list;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
        setBarTitle("所有宝宝");
        mListViewBaby = (ListView) findViewById(R.id.listView_baby);
        adapter = new BabyListAdapter(getActivity());
        list = (ArrayList<StudentSchoolBean>) getIntent().getSerializableExtra("list");
        adapter.setList(list);
        mListViewBaby.setAdapter(adapter);
        // The highlighted row comes from the stored current index, not from anything chosen on
        // this screen.
        adapter.setSelect(DarlingApplication.getInstance().getDataProvider().getCurrentBabyIndex());
        mListViewBaby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StudentInfoActivity.launch(getActivity(),adapter.getItem(position).getStudentId());

            }
        });

    }
}
