/*
 * Lets the user pick a place in three levels by stacking this same screen. Type 0 lists top-level
 * entries, and types 1 and 2 list the children of the chosen id, titled province, city and area.
 * The list is requested from MainStudentPrerenter.getCityList and arrives back through the
 * getCityList callback. Each tap writes the chosen name into the shared
 * DarlingApplication.getCityString() list at the index equal to the level. It then opens the next
 * level or, at level 2, posts a CityEvent on the default EventBus.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.CityAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.ui.event.CityEvent;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CityActivity extends BaseActivity implements MainStudentPrerenter.CityView {
    private ListView mListViewCity;
    private MainStudentPrerenter prerenter;
    /**
     * Parent id whose children are requested; the previous level passes it as the string form of
     * the tapped item's id.
     */
    private String mCityId;
    private CityAdapter cityAdapter;
    /**
     * Level 0, 1 or 2; it defaults to 0 when the extra is missing, and it chooses both the title
     * and the tap behaviour.
     */
    private int mType;

    public static void launch(Context context, String cityId, int type) {
        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_city;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
        mListViewCity = (ListView) findViewById(R.id.listView_city);
        prerenter = new MainStudentPrerenter(getActivity(),this);
        mCityId = getIntent().getStringExtra("cityId");
        mType = getIntent().getIntExtra("type",0);
        switch (mType){
            case 0:setBarTitle("选择省份");break;
            case 1:setBarTitle("选择城市");break;
            case 2:setBarTitle("选择区域");break;
        }
        cityAdapter = new CityAdapter(getActivity());
        // The adapter is attached to the list only in getCityList, so the list stays empty until
        // the presenter replies.
        prerenter.getCityList(mCityId);
        mListViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (mType){
                case 0:
                    // Appends when the shared list's size equals this level, otherwise overwrites
                    // that index. Example: a first pass fills indices 0, 1 and 2; picking again at
                    // level 0 with size 3 replaces index 0 and keeps the old 1 and 2 until the
                    // later levels overwrite them.
                    if(DarlingApplication.getInstance().getCityString().size() == 0)
                        DarlingApplication.getInstance().getCityString().add(cityAdapter.getItem(position).getName());
                    else
                        DarlingApplication.getInstance().getCityString().set(0,cityAdapter.getItem(position).getName());
                    // The id is turned into a String with the empty-string concatenation so it
                    // fits the cityId extra.
                    CityActivity.launch(getActivity(),""+cityAdapter.getItem(position).getId(),1);
                    break;
                case 1:
                    if(DarlingApplication.getInstance().getCityString().size() == 1)
                        DarlingApplication.getInstance().getCityString().add(cityAdapter.getItem(position).getName());
                    else
                        DarlingApplication.getInstance().getCityString().set(1,cityAdapter.getItem(position).getName());
                    CityActivity.launch(getActivity(),""+cityAdapter.getItem(position).getId(),2);
                    break;
                case 2:
                    if(DarlingApplication.getInstance().getCityString().size() == 2)
                        DarlingApplication.getInstance().getCityString().add(cityAdapter.getItem(position).getName());
                    else
                        DarlingApplication.getInstance().getCityString().set(2,cityAdapter.getItem(position).getName());
                    // At the last level no further screen is opened; listeners of CityEvent read
                    // the collected names from the shared list.
                    EventBus.getDefault().post(new CityEvent());
                    break;
                }
            }
        });
    }

    @Override
    public void getCityList(ArrayList<CityBean> list) {
        cityAdapter.setList(list);
        mListViewCity.setAdapter(cityAdapter);
    }
}
