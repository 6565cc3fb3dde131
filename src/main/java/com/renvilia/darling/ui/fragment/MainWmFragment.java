/*
 * Builds the home screen: a city label and scan button in the head bar, a rotating ad banner, a
 * row of organization-type tabs and a list of recommended organizations. onPostCreate wires the
 * views, and the WmPrerenter it creates fetches types, recommendations and ads, then calls back
 * through the WmView methods, which fill the tabs, adapter and banner. The current city, latitude
 * and longitude are read from and written to the shared BDLocationHelper singleton. Picking a city
 * in WmCityActivity writes the choice back there and refetches, while a separate activation-city
 * request replaces the stored city with 深圳市 when the located city is not in the returned list.
 */
package com.renvilia.darling.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.HomeCapturectivity;
import com.renvilia.darling.ui.activity.MapViewActivity;
import com.renvilia.darling.ui.activity.UserOrganizationActivity;
import com.renvilia.darling.ui.activity.WmAdHtmlActivity;
import com.renvilia.darling.ui.activity.WmCityActivity;
import com.renvilia.darling.ui.activity.WmNextActivity;
import com.renvilia.darling.ui.adapter.UserOrganizationAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.AdBean;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.ui.entity.UserOrganizationBean;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;
import com.renvilia.darling.ui.helper.BDLocationHelper;
import com.renvilia.darling.ui.helper.MapMangerHelper;
import com.renvilia.darling.ui.presenter.WmPrerenter;
import com.renvilia.darling.ui.widget.TextHorizontalScrollView;

import java.util.ArrayList;

import per.su.gear.adapter.ImageSimpleAdapter;
import per.su.gear.widget.CircleFlowIndicator;
import per.su.gear.widget.HeadBarView;
import per.su.gear.widget.ViewFlowFixViewPager;

import rx.Subscriber;

/**
 * 首页
 */
public class MainWmFragment extends BaseFragment implements WmPrerenter.WmView, View.OnClickListener {

    /**
     * Created in initViews. Every fetch, and the raw API used by getCitytData and updateReadCount,
     * goes through it, so it must exist before getData runs.
     */
    private WmPrerenter prerenter;


    private HeadBarView mHearBarView;

    private HeadBarView mAppHeadBar;

    /**
     * head title
     */
    protected TextView mTitleTextView;
    private TextView leftTv;

    public static MainWmFragment newInstance() {
        MainWmFragment mainWmFragment = new MainWmFragment();
        return mainWmFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_wm;
    }

    /**
     * Order matters: initViews creates the presenter and adapter that initClick, addHeadView and
     * getData use. getData runs before getCitytData, so the first recommendation and ad requests
     * use whatever city BDLocationHelper holds at that moment, not any fallback getCitytData may
     * store later.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        initClick();
        addHeadView();
        getData();
        getCitytData();
    }


    /**
     * The left item shows the city held when the view is built, and it changes again only when a
     * city is picked in onActivityResult. Tapping it starts WmCityActivity for a result under
     * cityReqCode.
     */
    private void addHeadView() {
        leftTv = new TextView(getActivity());
        leftTv.setText(BDLocationHelper.getInstance().getCity());
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmCityActivity.launch(MainWmFragment.this, cityReqCode);
            }
        });
        mHearBarView.addLeftItem(leftTv).setPadding(10, 0, 0, 0);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrow_bottom);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the arrow is sized
        // to its own minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        leftTv.setCompoundDrawables(null, null, drawable, null);//画在右边
        leftTv.setCompoundDrawablePadding(10);
        leftTv.setTextColor(getResources().getColor(R.color.app_text_color_s));
        mHearBarView.addRightItem(R.mipmap.ic_nav_sao_sao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeCapturectivity.lunch(getActivity());
            }
        });

        setBarTitle(mHearBarView, "发现我们");
    }

    private TextHorizontalScrollView mTextHorizontalScr;

    private UserOrganizationAdapter adapter;

    private ListView mNoListView;

    private TextHorizontalScrollView textHorizontalScr;
    private int page = 1;

    private ArrayList<UserOrganizationTypeBean> userOrganizationTypeList;

    private MapMangerHelper mapMangerHelper;

    /**
     * Also fires the organization-type request early and adds the footer. The footer goes in here,
     * before any adapter is set, because getOrganizationList sets the adapter only later and older
     * ListView versions accept footers only before setAdapter.
     */
    private void initViews() {

        textHorizontalScr = (TextHorizontalScrollView) getView().findViewById(R.id.textHorizontalScr);
        mHearBarView = (HeadBarView) getView().findViewById(R.id.app_head_bar);
        adapter = new UserOrganizationAdapter(getActivity());

        prerenter = new WmPrerenter(getActivity(), this);
        mFlAd = (FrameLayout) getView().findViewById(R.id.fl_ad);
        prerenter.getOrganizationType();
        mViewflow = (ViewFlowFixViewPager) getView().findViewById(R.id.viewflow);
        mViewflowindic = (CircleFlowIndicator) getView().findViewById(R.id.viewflowindic);
        mNoListView = (ListView) getView().findViewById(R.id.NoListView);
        addMoreView();
    }





    private FrameLayout mFlAd;
    private ViewFlowFixViewPager mViewflow;
    private CircleFlowIndicator mViewflowindic;


    /**
     * Must run after initViews, because the adapter these listeners are attached to is created
     * there.
     */
    private void initClick() {

        mNoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer added by addMoreView sits at the position just past the last item.
                // With 5 organizations, a tap on position 5 is ignored here, and the footer's own
                // TextView handles it instead.
                if (position >= adapter.getCount()) {
                    return;
                }
                // The read-count update is fire-and-forget: the profile opens without waiting for
                // its result.
                updateReadCount(adapter.getItem(position).getId() + "");

                UserOrganizationActivity.launch(getActivity(), adapter.getItem(position).getUserId());
            }
        });
        adapter.setLocationListener(new UserOrganizationAdapter.Location() {
            @Override
            public void setLocationListener(int positions) {

                // Passes the whole current list together with the tapped index.
                MapViewActivity.launch(getActivity(), adapter.getList(), positions);
            }
        });

    }

    private ArrayList<String> classifyList;

    /**
     * Needs classifyList from setTabData. A tap passes the tab index straight to WmNextActivity,
     * and index 0 is the 全部 entry that setTabData puts first.
     */
    private void initPageTab() {
        textHorizontalScr.setTextList(classifyList);
        textHorizontalScr.setTextClickListener(new TextHorizontalScrollView.TextClickListener() {
            @Override
            public void onTextClickListener(int position) {

                WmNextActivity.launch(getActivity(), position);
            }
        });
    }

    /**
     * A null or empty list hides the banner frame. Otherwise the banner is rebuilt with each ad's
     * image, a looping adapter and the indicator, and a tap opens WmAdHtmlActivity only for ads
     * with a non-empty url.
     */
    private void refreshAdView(final ArrayList<AdBean> list) {


        if (list == null || list.size() == 0) {
            mFlAd.setVisibility(View.GONE);
        } else {
            if (mFlAd.getVisibility() == View.GONE)
                mFlAd.setVisibility(View.VISIBLE);
            ArrayList<String> strlist = new ArrayList<String>();
            for (AdBean bean : list) {
                strlist.add(bean.getImg());
            }
            ImageSimpleAdapter mImageSimpleAdapter = new ImageSimpleAdapter(getActivity());
            mImageSimpleAdapter.setOnAdapterItemClickLiener(new ImageSimpleAdapter.OnAdapterItemClickLiener() {
                @Override
                public void OnImageViewClick(int position, String img) {
                    // The tap position indexes the same list the image strings were built from, so
                    // image i belongs to ad i.
                    if (!TextUtils.isEmpty(list.get(position).getUrl())) {
                        WmAdHtmlActivity.launch(getActivity(), list.get(position));
                    }
                }
            });
            mImageSimpleAdapter.setDefultImageResId(R.mipmap.image_defult_690_360);
            mImageSimpleAdapter.setList(strlist);
            mImageSimpleAdapter.setIsLoob(true);

            mViewflow.setAdapter(mImageSimpleAdapter);
            mViewflow.setmSideBuffer(list.size());
            mViewflow.setFlowIndicator(mViewflowindic);
            mViewflow.setTimeSpan(4500);
            mViewflowindic.setFillColor(getResources().getColor(R.color.app_color_Y_2_1));
            mViewflow.setSelection(list.size());
            // With a single ad there is nothing to rotate, so the timer starts only for two or
            // more.
            if (list.size() > 1) {
                mViewflow.startAutoFlowTimer();
            }
            mViewflowindic.requestLayout();
        }
    }

    /**
     * Both requests read the city and coordinates from BDLocationHelper at call time.
     */
    private void getData() {
        prerenter.getRecomment(BDLocationHelper.getInstance().getCity(), BDLocationHelper.getInstance().getLatitude(), BDLocationHelper.getInstance().getLongitude());

        prerenter.getAd(BDLocationHelper.getInstance().getCity());
    }

    @Override
    public void getOrganizationList(ArrayList<UserOrganizationBean> list) {

        // Replaces the list and reattaches the adapter on each fresh result, whereas
        // loadMoreOrganizationList appends instead.
        adapter.setList(list);

        mNoListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreOrganizationList(ArrayList<UserOrganizationBean> list) {

        // Appends to the list the adapter already holds, so it relies on getOrganizationList
        // having set one first.
        adapter.getList().addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMapData(ArrayList<UserOrganizationBean> list) {
    }

    @Override
    public void getOrganizationType(ArrayList<UserOrganizationTypeBean> userOrganizationTypeBeen) {
        // The types are kept application-wide before the tabs are built from them.
        DarlingApplication.getInstance().setmUserOrganizationBeans(userOrganizationTypeBeen);
        setTabData(userOrganizationTypeBeen);
    }

    @Override
    public void getAd(ArrayList<AdBean> adBeans) {
        refreshAdView(adBeans);
    }

    /**
     * Builds a copy with an extra 全部 entry of id 0 at the front, then one tab label per entry. For
     * input types A and B the labels are 全部, A, B, so tab index i maps to input type i-1.
     */
    private void setTabData(ArrayList<UserOrganizationTypeBean> list) {
        userOrganizationTypeList = new ArrayList<UserOrganizationTypeBean>();
        classifyList = new ArrayList<String>();
        userOrganizationTypeList.addAll(list);
        UserOrganizationTypeBean bean = new UserOrganizationTypeBean();
        bean.setName("全部");
        bean.setId(0);
        userOrganizationTypeList.add(0, bean);
        for (UserOrganizationTypeBean mBean : userOrganizationTypeList) {
            classifyList.add(mBean.getName());
        }
        initPageTab();

    }

    /**
     * Request code used when launching WmCityActivity, and matched again in onActivityResult.
     */
    private int cityReqCode = 2001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the city and the shown data
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == cityReqCode) {
                    // Expects the chosen CityBean as a Serializable extra under the key "bean".
                    CityBean bean = (CityBean) data.getExtras().getSerializable("bean");
                    // Recommendations are fetched with the new city's coordinates; getLatitude
                    // and getLongitude give the device's location, whatever setLatLng stored.
                    prerenter.getRecomment(bean.getName(), bean.getLat(), bean.getLng());
                    prerenter.getAd(bean.getName());
                    leftTv.setText(bean.getName());
                    // Stored in BDLocationHelper so that later reads of it use the picked city and
                    // its coordinates.
                    BDLocationHelper.getInstance().setCity(bean.getName());
                    BDLocationHelper.getInstance().setLatLng(bean.getLat(),bean.getLng());

                }
                break;

        }
    }

    /**
     * Checks whether the located city is among the activation cities returned by the API. A failed
     * request leaves the stored city unchanged.
     */
    private void getCitytData() {
        prerenter.getApi().getActivationCity().subscribe(new Subscriber<ArrayList<CityBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayList<CityBean> cityBeen) {
                boolean isHave=false;
                double  lat=0;
                double  lng=0;
                // The loop stops at the first name matching the stored city. Only when nothing
                // matches does it run to the end, and in that case the 深圳市 coordinates are always
                // captured if that entry exists. If it does not exist, lat and lng stay 0.
                for (CityBean bean : cityBeen) {
                    if (bean.getName().equals(BDLocationHelper.getInstance().getCity())) {
                        isHave = true;
                        break;
                    }else if(bean.getName().equals("深圳市")){
                        lat=bean.getLat();
                        lng=bean.getLng();
                    }
                }

                // Only the stored city and coordinates change. For example, a located city absent
                // from the list becomes 深圳市 with that entry's coordinates.
                if(!isHave){
                    BDLocationHelper.getInstance().setCity("深圳市");
                    BDLocationHelper.getInstance().setLatLng(lat,lng);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends the read-count update for the tapped organization id. The result and any error are
     * ignored.
     */
    private void updateReadCount(String partId){
        prerenter.getApi().getUpdateReadCount(partId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
            }
        });
    }

    /**
     * 添加查看更多
     */
    private void addMoreView(){
        // Inflated with a null parent for use as a ListView footer. Its "more" link opens
        // WmNextActivity at index 0, the same as tapping the 全部 tab.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_more, null);
        TextView mTvMore = (TextView) view.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmNextActivity.launch(getActivity(), 0);
            }
        });
        mNoListView.addFooterView(view);
    }

}
