/*
 * Shows one school's home screen: a grid of menu entries and, for the parent client, an
 * auto-scrolling banner of school images. onPostCreate reads the school bean from the arguments,
 * builds the data API and menu grid, then either starts the image request or hides the banner.
 * initAD subscribes to the image list for the current school id, and refreshADVView turns the
 * returned URLs into the looping pager. refreshSchoolData swaps the stored school and repeats that
 * request, so the banner can follow a school change without recreating the fragment.
 */
package com.renvilia.darling.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.MineBabyTreamActivity;
import com.renvilia.darling.ui.adapter.HomeMenuAdapter;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.school.ISchoolDataApi;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.HomeMenuBean;
import com.renvilia.darling.ui.entity.SchoolImageBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.helper.MainHomeHeadHelper;
import com.renvilia.darling.ui.model.HomeMenuProvider;

import java.util.ArrayList;

import per.su.gear.adapter.ImageSimpleAdapter;
import per.su.gear.utils.MetricsUtils;
import per.su.gear.widget.CircleFlowIndicator;
import per.su.gear.widget.HeadBarView;
import per.su.gear.widget.NoScrollGridView;
import per.su.gear.widget.ViewFlowFixViewPager;

import rx.Subscriber;

public class SchoolFragment extends BaseFragment {

    protected ViewFlowFixViewPager mViewFlow;
    protected CircleFlowIndicator mIndicator;
    private View mADVLayout;
    private ImageSimpleAdapter mImageSimpleAdapter;
    private NoScrollGridView mMenuGridView;
    private HomeMenuAdapter mHomeMenuAdapter;
    private ISchoolDataApi schoolDataApi;
    /**
     * School whose id initAD sends to the image request; set from the arguments in onPostCreate
     * and replaced by refreshSchoolData.
     */
    private StudentSchoolBean studentSchoolBean;
    /**
     * Taken from the layout in initViews, then replaced by the hosting activity's head bar when a
     * title is given and the host is MineBabyTreamActivity.
     */
    private HeadBarView headBarView;
    private MainHomeHeadHelper mainHomeHeadHelper;

    public static SchoolFragment newInstance(StudentSchoolBean studentSchoolBean) {
        return newInstance(studentSchoolBean, null);
    }

    /**
     * A null title is stored as is, and onPostCreate then skips the head bar setup because the
     * title is empty.
     */
    public static SchoolFragment newInstance(StudentSchoolBean studentSchoolBean, String title) {
        SchoolFragment schoolFragment = new SchoolFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("StudentSchoolBean", studentSchoolBean);
        bundle.putString("title", title);
        schoolFragment.setArguments(bundle);
        return schoolFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Arguments are always set by newInstance, so getArguments() is non-null here. initAD
        // later dereferences this bean, so a null bean only works on the non-parent path.
        studentSchoolBean = (StudentSchoolBean) getArguments().getSerializable("StudentSchoolBean");
        schoolDataApi = DataApiFactory.getInstance().createSchoolDataAPI(getContext());
        // Must run before the head bar block below, because initViews assigns headBarView from the
        // layout and that block may overwrite it with the activity's bar.
        initViews();
        String title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title) && getActivity() instanceof MineBabyTreamActivity) {
            headBarView = ((MineBabyTreamActivity) getActivity()).getHeadBarView();
            headBarView.setVisibility(View.VISIBLE);
            mainHomeHeadHelper = new MainHomeHeadHelper.Builder(getActivity(), headBarView).setTitle(title).create();
            mainHomeHeadHelper.setTitleViewEnable();
        }


        // Only the parent client requests images; otherwise the banner frame is hidden at once and
        // no request is made.
        if (DarlingApplication.isParentClient) {
            initAD();
        } else {
            getView().findViewById(R.id.adv_framelayout).setVisibility(View.GONE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the stored school and reloads the banner without checking the parent-client flag,
     * so the image request runs whenever this is called.
     */
    public void refreshSchoolData(StudentSchoolBean studentSchoolBean) {
        this.studentSchoolBean = studentSchoolBean;
        initAD();
    }

    public void initAD() {
        String schoolId = studentSchoolBean.getSchoolId();
        // The subscription is not kept, so its callbacks can arrive after the view is gone; each
        // callback checks getView() before touching views.
        schoolDataApi.getSchoolImagList(schoolId).subscribe(new Subscriber<ArrayList<SchoolImageBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request hides the banner frame instead of leaving an empty pager.
                if (getView() != null) {
                    getView().findViewById(R.id.adv_framelayout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(ArrayList<SchoolImageBean> listBadgeBean) {
                if (getView() != null) {
                    // A null or empty list also hides the frame. Otherwise each bean's image
                    // string is collected in order and handed to refreshADVView.
                    if (listBadgeBean != null && listBadgeBean.size() > 0) {
                        getView().findViewById(R.id.adv_framelayout).setVisibility(View.VISIBLE);
                        ArrayList<String> imags = new ArrayList<>();
                        for (SchoolImageBean bean : listBadgeBean) {
                            imags.add(bean.getImages());
                        }
                        refreshADVView(imags);
                    } else {
                        getView().findViewById(R.id.adv_framelayout).setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    private void initViews() {
        headBarView = (HeadBarView) getView().findViewById(R.id.school_head_bar);
        mMenuGridView = (NoScrollGridView) getView().findViewById(R.id.gv_menu);
        mHomeMenuAdapter = new HomeMenuAdapter(getActivity());
        // The menu entries depend on the parent-client flag, so the two clients get different
        // grids.
        mHomeMenuAdapter.setList(new HomeMenuProvider(DarlingApplication.isParentClient).getMenudata(getContext()));
        mMenuGridView.setAdapter(mHomeMenuAdapter);
        mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each entry carries the Activity class to open; a null item is skipped instead of
                // starting an Intent with no target.
                HomeMenuBean homeMenuBean = (HomeMenuBean) parent.getAdapter().getItem(position);
                if (homeMenuBean != null) {
                    startActivity(new Intent(getContext(), homeMenuBean.getCls()));
                }
            }
        });

    }

    /**
     * 初始化广告
     */
    private void refreshADVView(final ArrayList<String> list) {
        mViewFlow = (ViewFlowFixViewPager) getView().findViewById(R.id.viewflow);
        mIndicator = (CircleFlowIndicator) getView().findViewById(R.id.viewflowindic);
        mADVLayout = getView().findViewById(R.id.adv_framelayout);
        // Element 0 of the returned array is used as the width. The banner keeps a 750:360 ratio
        // with integer math, e.g. a 1080 width gives 1080 * 360 / 750 = 518 pixels high.
        int width = MetricsUtils.getScreenHight(getActivity())[0];
        mADVLayout.getLayoutParams().height = width * 360 / 750;
        mImageSimpleAdapter = null;
        mImageSimpleAdapter = new ImageSimpleAdapter(getActivity());
        mImageSimpleAdapter.setOnAdapterItemClickLiener(new ImageSimpleAdapter.OnAdapterItemClickLiener() {
            @Override
            public void OnImageViewClick(int postion, String url) {

            }
        });

        mImageSimpleAdapter.setDefultImageResId(R.mipmap.image_defult_690_360);
        mImageSimpleAdapter.setList(list);
        mImageSimpleAdapter.setIsLoob(true);
        mViewFlow.setAdapter(mImageSimpleAdapter);
        // The side buffer and the start selection both equal the list size, so the looping pager
        // starts one list length in; with 3 images it starts at position 3 and can scroll back 3
        // before reaching the start.
        mViewFlow.setmSideBuffer(list.size());
        mViewFlow.setFlowIndicator(mIndicator);
        // The banner advances every 4500 ms once startAutoFlowTimer runs.
        mViewFlow.setTimeSpan(4500);
        mIndicator.setFillColor(getResources().getColor(R.color.app_green_l));
        mViewFlow.setSelection(list.size());
        mViewFlow.startAutoFlowTimer();
        mIndicator.requestLayout();


    }
}
