/*
 * Lets the user pick a city and hands it back to the caller as a CityBean under the "bean" extra
 * with RESULT_OK. On start it binds views, requests the activated cities through WmApi and then
 * wires the click handlers. When the list arrives, setCityView fills the list or shows the empty
 * hint, and displays the located city. Tapping a row returns that row's bean, while tapping the
 * located city returns a new bean built from the location helper's name, latitude and longitude.
 */
package com.renvilia.darling.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.CityAdapter;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.wm.WmApi;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.ui.helper.BDLocationHelper;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Subscriber;

/**
 * 城市选择界面，选中的城市通过 "bean" 返回
 */

public class WmCityActivity extends BaseActivity {


    private ListView mListview;
    private TextView mTvLocation;
    private CityAdapter adapter;
    private TextView mTvCitystatus;
    private TextView mLayoutCityStatus;
    private String mCity;
    private CityBean cityBean;
    private TextView mTvEmpty;
    private WmApi wmApi;

    /**
     * Starts from a Fragment with startActivityForResult, so the chosen bean is delivered to that
     * fragment's onActivityResult under reqCode.
     */
    public static void launch(Fragment context, int reqCode) {
        Intent intent = new Intent(context.getActivity(), WmCityActivity.class);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wm_city;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        initViews();
        initData();
        initClickListener();
    }


    public void initViews() {

        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mTvCitystatus = (TextView) findViewById(R.id.tv_citystatus);
        mLayoutCityStatus = (TextView) findViewById(R.id.layout_cityStatus);
        mListview = (ListView) findViewById(R.id.listview);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        wmApi = DataApiFactory.getInstance().createWmAPI(getActivity());
        adapter = new CityAdapter(getActivity());
        setBarTitle("城市选择");
    }

    private void initData() {

        // Only onNext acts. Completion and errors do nothing, so a failed request leaves the list
        // without an adapter and the views as the layout defines them.
        wmApi.getActivationCity().subscribe(new Subscriber<ArrayList<CityBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayList<CityBean> cityBeen) {
                setCityView(cityBeen);
            }
        });
    }

    private void initClickListener() {

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("bean", (Serializable) adapter.getItem(position));
                // Returns RESULT_OK and closes at once, so the caller receives exactly one city
                // per visit.
                setResult(RESULT_OK, intent);
                WmCityActivity.this.finish();
            }
        });

        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Built fresh on each tap from the helper's current values rather than taken from
                // the list. The located city can therefore be returned even when it is not an
                // activated city or the list is empty.
                CityBean bean = new CityBean();
                bean.setName(BDLocationHelper.getInstance().getGetLocationCity());
                bean.setLat(BDLocationHelper.getInstance().getLatitude());
                bean.setLng(BDLocationHelper.getInstance().getLongitude());
                intent.putExtra("bean", bean);
                setResult(RESULT_OK, intent);
                WmCityActivity.this.finish();
            }
        });


    }

    private void setCityView(ArrayList<CityBean> cityBeen) {

        // The adapter is attached only for a non-empty list. With zero cities the list gets no
        // adapter and the empty hint is shown instead, and the section label switches between the
        // two texts.
        if (cityBeen.size() > 0) {
            mLayoutCityStatus.setText("其他已开通的城市");
            mTvEmpty.setVisibility(View.GONE);
            adapter.setList(cityBeen);
            mListview.setAdapter(adapter);
        } else {
            mLayoutCityStatus.setText("其他城市");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
        mCity = BDLocationHelper.getInstance().getGetLocationCity();
        mTvLocation.setText(mCity);
        // Hides the status label as soon as a city name equals the located city, then stops. If
        // none match, the last pass leaves it visible. Example: list [A, B] with located city B
        // sets VISIBLE on A, then GONE on B. An empty list skips the loop and leaves the label's
        // visibility unchanged.
        for (CityBean bean : cityBeen) {

            if (bean.getName().equals(mCity)) {

                mTvCitystatus.setVisibility(View.GONE);
                break;
            } else {
                mTvCitystatus.setVisibility(View.VISIBLE);

            }
        }


    }


}
