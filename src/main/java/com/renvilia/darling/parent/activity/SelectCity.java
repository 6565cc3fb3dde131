/*
 * Region picker with three levels, province, city and district, where each level is a new instance
 * of this same activity started for result. The type code from the intent selects the level. The
 * id selects the parent region whose children are fetched through the presenter's user API and
 * shown in the list. A tap stores the choice as a CityCaheBean in cityList at the slot for its
 * level and passes the grown list on to the next level. At the district level the complete list is
 * posted as a SelectCityEvent.
 */
package com.renvilia.darling.parent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.ui.adapter.CityAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.parent.bean.CityCaheBean;
import com.renvilia.darling.parent.event.SelectCityEvent;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 选择地区
 */
public class SelectCity extends BaseActivity {


    /**
     * Parent region id whose children this level lists; passed unchanged to getCityList.
     */
    private String id;
    private CityAdapter cityAdapter;
    private UserInfoPresenter presenter;
    private ListView mListview;
    /**
     * Level code from the intent: 3010, 3011 or 3012.
     */
    private int type;

    public enum CityType {
        province, city, district
    }

    private CityType mCityType;
    /**
     * Selections gathered so far: province at index 0, city at 1, district at 2.
     */
    private ArrayList<CityCaheBean> cityList;

    /**
     * Always started for result with request code 3013; the item handler uses this same launcher
     * for the next level, so deeper levels are started from the current one.
     */
    public static void launch(Activity activity, String id, int type, ArrayList<CityCaheBean> cityList) {
        Intent intent = new Intent(activity, SelectCity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("cityList", cityList);
        activity.startActivityForResult(intent, 3013);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_city;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("选择地区");

        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mListview = (ListView) findViewById(R.id.listview);
        // The presenter gets no view and is used here only to reach getUserApi.
        presenter = new UserInfoPresenter(getActivity(), null);
        cityAdapter = new CityAdapter(getActivity());
    }

    private void initData() {
        type = getIntent().getExtras().getInt("type");
        id = getIntent().getExtras().getString("id");
        // When no list was passed, as at the first level, selection starts from an empty list.
        cityList = (ArrayList) getIntent().getSerializableExtra("cityList");
        if (cityList == null) {

            cityList = new ArrayList<>();
        }
        // 3010, 3011 and 3012 map to province, city and district; any other code leaves mCityType
        // null and loads nothing.
        switch (type) {

            case 3010:
                mCityType = CityType.province;
                getData();
                break;
            case 3011:
                mCityType = CityType.city;
                getData();
                break;
            case 3012:
                mCityType = CityType.district;
                getData();
                break;
        }

    }

    private void getData() {
        presenter.getUserApi().
                getCityList(
                        id)
                .subscribe(new Subscriber<ArrayList<CityBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows its message as the empty state instead of the
                        // list.
                        showEmpty(e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<CityBean> cityBeen) {
                        // The adapter is attached only once data arrives, and the list then
                        // replaces the loading view.
                        cityAdapter.setList(cityBeen);
                        mListview.setAdapter(cityAdapter);
                        showContent();
                    }
                });
    }

    private void initOnClickListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The slot index for each level (0, 1, 2) keeps the order province, city, district
                // in cityList regardless of how the list was passed along.
                switch (mCityType) {
                    case province:
                        CityCaheBean bean = new CityCaheBean();
                        bean.setId(cityAdapter.getItem(position).getId());
                        bean.setKey("province");
                        bean.setValue(cityAdapter.getItem(position).getName());
                        cityList.add(0, bean);
                        SelectCity.launch(getActivity(), cityAdapter.getItem(position).getId() + "", 3011, cityList);
                        break;
                    case city:

                        CityCaheBean bean1 = new CityCaheBean();
                        bean1.setId(cityAdapter.getItem(position).getId());
                        bean1.setKey("city");
                        bean1.setValue(cityAdapter.getItem(position).getName());
                        // add(1, …) needs at least one entry already present, which the province
                        // step supplies; any entries at index 1 or later are shifted right rather
                        // than replaced.
                        cityList.add(1, bean1);
                        SelectCity.launch(getActivity(), cityAdapter.getItem(position).getId() + "", 3012, cityList);
                        break;
                    case district:
                        CityCaheBean bean11 = new CityCaheBean();
                        bean11.setId(cityAdapter.getItem(position).getId());
                        bean11.setKey("district");
                        bean11.setValue(cityAdapter.getItem(position).getName());
                        // The district fills slot 2. This level neither returns a result nor
                        // finishes here, so the posted event is its only output.
                        cityList.add(2, bean11);
                        // 返回完整结果到原页面
                        EventBus.getDefault().post(new SelectCityEvent(cityList));
                        break;
                }

            }
        });
    }


}
