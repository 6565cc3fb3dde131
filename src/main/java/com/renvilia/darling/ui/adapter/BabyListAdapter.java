/*
 * Lists a user's children with their school names, and uses a radio button to mark one row as the
 * default child. Tapping a row's button makes that row the default, redraws the list, and saves
 * the index to the application's data provider.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.StudentSchoolBean;

import per.su.gear.adapter.ArrayListAdapter;

public class BabyListAdapter extends ArrayListAdapter<StudentSchoolBean> {
    /**
     * Row index of the default child. It starts at 0.
     */
    private int mSelect = 0;

    public BabyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_baby_list, null);
        }

        TextView mTvName = findViewById(convertView, R.id.tv_name);
        TextView mTvOrganization = findViewById(convertView, R.id.tv_organization);
        RadioButton mRbDef = findViewById(convertView, R.id.rb_babay);
        StudentSchoolBean bean = getItem(position);
        mTvName.setText(bean.getName());
        mTvOrganization.setText(bean.getSchoolName());
        // Both branches set the checked state and the label, so a recycled row never keeps a stale
        // check. Only the row equal to mSelect reads 默认宝宝.
        if (mSelect==position) {
            mRbDef.setChecked(true);
            mRbDef.setText("默认宝宝");
        }else {
            mRbDef.setChecked(false);
            mRbDef.setText("设为默认");
        }
        // The click saves this row's position, redraws every row so that only one stays checked,
        // and then stores the same index as the current baby index.
        mRbDef.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mSelect=position;
                notifyDataSetChanged();
                DarlingApplication.getInstance().getDataProvider().setCurrentBabyIndex(mSelect);

            }
        });
        return convertView;
    }
    /**
     * No redraw happens here, so the new selection shows at the next getView pass.
     */
    public void setSelect(int position){
        mSelect=position;
    }
}
