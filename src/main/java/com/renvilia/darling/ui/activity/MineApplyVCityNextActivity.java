/*
 * Second city picker: reads the city id and name from the intent extras, shows the name, and asks
 * the presenter for that city's areas. The getCityList callback fills cityAdapter and attaches it
 * to the list. Tapping an area stores its name in StaticDataHepler, then finishes both the first
 * picker, through MineApplyVCityActivity.inStance, and this screen.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.CityAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.ui.helper.StaticDataHepler;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;

import java.util.ArrayList;

/**
 * Description:申请V的城市具体的城市列表
 */
public class MineApplyVCityNextActivity extends BaseActivity implements MainStudentPrerenter.CityView {

    private MainStudentPrerenter prerenter;
    private CityAdapter cityAdapter;
    private ListView mListViewCity;
    private TextView mTvCity;
    private String mCityName;
    private String mCityId;

    /**
     * Both the id and the name travel as String extras, under the keys "cityId" and "cityName",
     * which initViews reads back.
     */
    public static void launch(Context context, String cityId, String cityname) {
        Intent starter = new Intent(context, MineApplyVCityNextActivity.class);
        starter.putExtra("cityId", cityId);
        starter.putExtra("cityName", cityname);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_apply_next_city;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initClickListener();
    }

    public void initViews() {
        mListViewCity = (ListView) findViewById(R.id.listView_city);
        mTvCity = (TextView) findViewById(R.id.layout_city);
        prerenter = new MainStudentPrerenter(getActivity(), this);
        mCityId = getIntent().getStringExtra("cityId");
        mCityName = getIntent().getStringExtra("cityName");
        mTvCity.setText(mCityName);
        // The area list is requested here; the result arrives through getCityList.
        prerenter.getCityList(mCityId);
        cityAdapter = new CityAdapter(getActivity());
    }

    private void initClickListener() {
        mListViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The area name is stored alongside the city that the first picker saved in
                // StaticDataHepler.
                StaticDataHepler.getInstance().setArea(cityAdapter.getItem(position).getName());
                // The first picker is closed from here so that both pickers leave the back stack
                // together; this relies on inStance having been set in that screen's onInitialize.
                MineApplyVCityActivity.inStance.finish();
                finish();
            }
        });
    }

    @Override
    public void getCityList(ArrayList<CityBean> cityBeanArrayList) {
        cityAdapter.setList(cityBeanArrayList);
        // As on the first screen, the adapter is attached only once data arrives, so the list
        // stays empty until then.
        mListViewCity.setAdapter(cityAdapter);

    }
}
