/*
 * First of two city pickers for the V application. onInitialize stores the instance in the static
 * inStance, binds views and creates WmApi, then requests the activated cities. onNext hands the
 * list to setCityView, which fills the list, reads the located city from BDLocationHelper and
 * toggles tv_citystatus. Tapping a list item or the located city stores a city name in
 * StaticDataHepler and opens MineApplyVCityNextActivity with that city's id and name. Errors and
 * completion of the request are ignored.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.CityAdapter;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.wm.WmApi;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.ui.helper.BDLocationHelper;
import com.renvilia.darling.ui.helper.StaticDataHepler;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Description:申请V的城市activity
 */
public class MineApplyVCityActivity extends BaseActivity {

    private WmApi wmApi;
    private TextView mTvLocation;
    private ListView mListview;
    private LinearLayout mLayoutListview;
    private CityAdapter adapter;
    private String mCity;
    private TextView mLayoutCityStatus;
    private TextView mTvEmpty;
    private TextView mTvCitystatus;
    /**
     * This is set in onInitialize and read by MineApplyVCityNextActivity, which calls finish on it
     * when an area is picked.
     */
    public static MineApplyVCityActivity inStance = null;

    public static void launch(Context context) {
        Intent starter = new Intent(context, MineApplyVCityActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_apply_city;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // The instance must be stored before the next screen can be opened, because that screen
        // uses it to close this one.
        inStance=this;
        initViews();
        initData();
        initClickListener();
    }

    public void initViews() {
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mTvCitystatus = (TextView) findViewById(R.id.tv_citystatus);
        mLayoutCityStatus = (TextView) findViewById(R.id.layout_cityStatus);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mListview = (ListView) findViewById(R.id.listview);
        mLayoutListview = (LinearLayout) findViewById(R.id.layout_listview);
        // wmApi is created here, so initViews must come before initData.
        wmApi = DataApiFactory.getInstance().createWmAPI(getActivity());
        adapter = new CityAdapter(getActivity());
    }

    public void initClickListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StaticDataHepler.getInstance().setCity(adapter.getItem(position).getName());

                // The numeric id is turned into a string by concatenation, so id 12 becomes "12".
                MineApplyVCityNextActivity.launch(getActivity(), adapter.getItem(position).getId() + "", adapter.getItem(position).getName());
            }
        });
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching uses contains: a located "Hangzhou" matches a list entry named
                // "Hangzhou City". The first match wins; the located name is stored as the city,
                // and the list entry's id and name are passed on. If nothing matches, the tap does
                // nothing.
                for (CityBean cityBean : adapter.getList()) {
                    if (cityBean.getName().contains(mCity)){
                        StaticDataHepler.getInstance().setCity(mCity);
                        MineApplyVCityNextActivity.launch(getActivity(),cityBean.getId()+"",cityBean.getName());
                        break;
                    }
                }

            }
        });
    }


    private void initData() {
        wmApi.getActivationCity()
                .subscribe(new Subscriber<ArrayList<CityBean>>() {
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

    private void setCityView(ArrayList<CityBean> cityList) {
        // If the list is empty, the adapter is never attached and only tv_empty is shown.
        if (cityList.size() > 0) {
            mLayoutCityStatus.setText("其他已开通的城市");
            mTvEmpty.setVisibility(View.GONE);
            adapter.setList(cityList);
            mListview.setAdapter(adapter);

        } else {
            mLayoutCityStatus.setText("其他城市");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
        // mCity is set only after the city list arrives, so the location button has nothing to
        // compare until then.
        mCity = BDLocationHelper.getInstance().getGetLocationCity();
        mTvLocation.setText(mCity);
        // Unlike the click handler, this check uses exact equality. For the list [A, B] with B
        // located, A first sets tv_citystatus VISIBLE, then B sets it GONE and breaks. With an
        // empty list the loop does not run, and the view keeps its previous visibility.
        for (CityBean city : cityList) {
            if (city.getName().equals(mCity)) {
                mTvCitystatus.setVisibility(View.GONE);
                break;
            } else {
                mTvCitystatus.setVisibility(View.VISIBLE);
            }
        }

    }


}
