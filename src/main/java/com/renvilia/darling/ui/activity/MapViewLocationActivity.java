/*
 * Lets the user pick a place on a map and returns it to the caller. The map starts at the passed
 * coordinates, or at the device location when latitude is 0, and that point is reverse-geocoded.
 * Address updates from the helper overwrite the stored address and coordinates. Text search runs
 * from the keyboard's search action or the search button, and the location button recentres on the
 * device. Confirming returns latitude, longitude and address with RESULT_OK; with no address yet,
 * it shows a toast and stays open.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.helper.BDLocationHelper;
import com.renvilia.darling.ui.helper.MapMangerHelper;
import com.renvilia.darling.ui.utils.ToastUtils;

public class MapViewLocationActivity extends BaseActivity {
    private MapView mMapView;
    private MapMangerHelper helper;
    private String mAdress;
    private EditText mEdtSearch;
    private TextView mTvSearch;
    private ImageView mIvLocation;
    private double latitude,longitiude;

    /**
     * Request keys are "lat" and "lng", but results come back under "latitude", "longitude" and
     * "adress"; ReCode is the request code the caller gets back in onActivityResult.
     */
    public static void launch(Activity activity,double latitude,double longitiude,int ReCode) {
        Intent intent = new Intent(activity,MapViewLocationActivity.class);
        intent.putExtra("lat",latitude);
        intent.putExtra("lng",longitiude);
        activity.startActivityForResult(intent,ReCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_map_location;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // Missing extras default to 0, and a latitude of exactly 0 is later read as no coordinates
        // given.
        latitude = getIntent().getDoubleExtra("lat" ,0);
        longitiude = getIntent().getDoubleExtra("lng",0);
        initViews();
        setHeadBar();
    }

    public void initViews() {
        mMapView =(MapView) findViewById(R.id.MapView);
        mEdtSearch = (EditText) findViewById(R.id.edt_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mIvLocation = (ImageView) findViewById(R.id.location);
        helper = new MapMangerHelper(getActivity(),mMapView,0);
        if (latitude == 0){
            helper.refreshMap(new LatLng(BDLocationHelper.getInstance().getLatitude(), BDLocationHelper.getInstance().getLongitude()));
        }else{
            helper.refreshMap(new LatLng(latitude, longitiude));
        }
        // The latest address and its coordinates from the helper are what the confirm button
        // returns.
        helper.setOnAdressListener(new MapMangerHelper.onAdressChange() {
            @Override
            public void onAdressChange(String adress,LatLng latLng) {
                mAdress = adress;
                latitude = latLng.latitude;
                longitiude = latLng.longitude;
            }
        });
        // The reverse lookup uses the coordinates passed in, or the device location when none were
        // given.
        helper.getLngforAddrss(latitude == 0
                ? new LatLng(BDLocationHelper.getInstance().getLatitude(), BDLocationHelper.getInstance().getLongitude())
                : new LatLng(latitude, longitiude));
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action triggers a lookup of the typed text; the soft
                // keyboard is then toggled away.
                if(i == EditorInfo.IME_ACTION_SEARCH) {
                    helper.getAddressForLng(mEdtSearch.getText().toString());
                    ((InputMethodManager)getActivity().getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.getAddressForLng(mEdtSearch.getText().toString());
            }
        });

        mIvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recentres the map on the device's current location as reported by
                // BDLocationHelper.
                helper.refreshMap(new LatLng(BDLocationHelper.getInstance().getLatitude(), BDLocationHelper.getInstance().getLongitude()));
            }
        });
    }


    private void setHeadBar() {
        getHeadBarView().addRightTextItem(R.string.app_true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation needs a non-empty address from the helper; until one arrives a
                // toast asks the user to check the network.
                if (!TextUtils.isEmpty(mAdress)){
                    Intent intent = new Intent();
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("longitude",longitiude);
                    intent.putExtra("adress",mAdress);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    ToastUtils.showshort(getActivity(),"标注失败,请检测网络是否通畅");
                }
            }
        }).setPadding(0, 0, 10, 0);
        setBarTitle("地图标注");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.onDestory();
    }

}
