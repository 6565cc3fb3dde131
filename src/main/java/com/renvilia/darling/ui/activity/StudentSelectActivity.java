/*
 * Lets the user pick one student from a grid, with a search box that narrows the grid by name. The
 * presenter's queryList delivers the full list to showContent, which keeps it in allStudents and
 * displays it. Each text change rebuilds the displayed list from that full list, leaving the full
 * list itself unchanged. Tapping a student returns it to the caller as the "babybean" extra with
 * RESULT_OK and closes the screen.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.StudentSelectAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.StudentBean;
import com.renvilia.darling.ui.presenter.StudentSelectPrerenter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择宝贝界面
 */
public class StudentSelectActivity extends BaseActivity implements StudentSelectPrerenter.BabySelectView {

	private StudentSelectAdapter adapter;
	private EditText mSearchEt;
	private GridView mBabyGv;
    private StudentSelectPrerenter studentSelectPrerenter;
	// 未经筛选的完整列表
	private ArrayList<StudentBean> allStudents;

	public static void launch(Activity context) {
		Intent intent = new Intent(context,StudentSelectActivity.class);
		// The result comes back to the caller's onActivityResult under request code 1007.
		context.startActivityForResult(intent,1007);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_student_select;
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		initViews();
		initOnClickListener();
        studentSelectPrerenter = new StudentSelectPrerenter(getActivity(),this);
        studentSelectPrerenter.initialize();
        studentSelectPrerenter.queryList();
	}

	
	public void initViews(){
		mSearchEt = (EditText) findViewById(R.id.search_et);
		mBabyGv = (GridView) findViewById(R.id.baby_gv);
		adapter=new StudentSelectAdapter(getActivity());
		mBabyGv.setAdapter(adapter);
		
	}
	
	private void initOnClickListener() {
		mSearchEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Filtering is skipped until a non-empty list has arrived.
				if(allStudents!=null&&allStudents.size()>0){
					screenData(s.toString());
				}
			}
		});
		
		mBabyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				// The position refers to the adapter's current list, which may be filtered, so the
				// bean returned is the one that was tapped.
				intent.putExtra("babybean", (Serializable) adapter.getItem(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	/**
	 * The match is a case-sensitive substring test on the name. Empty text matches every student,
	 * so clearing the box shows the full list again.
	 */
	private void screenData(String text){
		ArrayList<StudentBean> studentBeen=allStudents;
		ArrayList<StudentBean>screenResult=new ArrayList<StudentBean>();
		for(StudentBean studentBean:studentBeen){
			if(studentBean.getName().contains(text)){
				screenResult.add(studentBean);
			}
		}
		adapter.setList(screenResult);
		adapter.notifyDataSetChanged();
	}

    @Override
    public void showContent(ArrayList<StudentBean> list) {
        // The unfiltered list is kept so that each search starts again from all students rather
        // than from the previous result.
        allStudents = list;
        adapter.setList(list);;
    }
}
