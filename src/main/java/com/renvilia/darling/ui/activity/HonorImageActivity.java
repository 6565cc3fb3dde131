/*
 * Pages full screen through the honor images passed in the launch intent, and lets the user delete
 * the one being viewed. onInitialize reads the HonorBean list and takes the start page from saved
 * state, else from the "index" extra. It copies each bean's image URL into mUrls and builds the
 * pager before wiring the delete button, because optView is found only in initView. pagerPosition
 * follows the selected page, so a delete click targets the bean at the index of the shown image. A
 * successful delete finishes the screen, and an error shows its message.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.HonorBean;
import com.renvilia.darling.ui.fragment.ImageDetailFragment;

import java.util.ArrayList;

import per.su.gear.widget.HackyViewPager;

import rx.Subscriber;

/**
 * 荣誉图片浏览
 */
public class HonorImageActivity extends BaseActivity {

    /**
     * Key under which onSaveInstanceState stores the current page and onInitialize reads it back.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private ArrayList<HonorBean> beans;

    /**
     * One URL per bean, in bean order, so a pager index is also an index into beans.
     */
    private ArrayList<String> mUrls = new ArrayList<>();

    protected HackyViewPager mPager;
    private int pagerPosition;
    protected TextView indicator;
    private View optView;
    private IInfoDataApi iInfoDataApi;

    public static void launch(Context context, ArrayList<HonorBean> beans) {
        launch(context, beans, 0);
    }

    /**
     * The list travels as a Serializable extra. The one-argument overload starts at page 0.
     */
    public static void launch(Context context, ArrayList<HonorBean> beans, int index) {
        Intent intent = new Intent(context, HonorImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("beans", beans);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_honor_image_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        beans = (ArrayList<HonorBean>) getIntent().getSerializableExtra("beans");
        if (savedInstanceState != null) {
            // A restored position wins over the intent's index, so a recreated screen reopens on
            // the page that was showing.
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        } else {
            // A missing extra falls back to pagerPosition's default of 0.
            pagerPosition = getIntent().getIntExtra("index", pagerPosition);
        }
        for (HonorBean bean : beans) {
            mUrls.add(bean.getImages());
        }

        iInfoDataApi = DataApiFactory.getInstance().createInfoDataAPI(getActivity());

        initView(mUrls);

        optView.setVisibility(View.VISIBLE);

        optView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is read at click time, so the image on screen is the one deleted.
                final HonorBean honorBean = beans.get(pagerPosition);
                iInfoDataApi.deleteHonor(honorBean.getId()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorTip(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        // The screen closes on the first value emitted. onCompleted alone does
                        // nothing.
                        finish();
                    }
                });
            }
        });
    }

    private void initView(ArrayList<String> list) {
        optView = findViewById(R.id.btn_opt);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);

        if (list != null) {
            ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), list);
            mPager.setAdapter(mAdapter);
            // The indicator starts at page 1 of N. If the start page differs, setCurrentItem below
            // fires onPageSelected and corrects it.
            CharSequence text = getString(R.string.gallery_indicator, 1, mPager.getAdapter().getCount());
            indicator.setText(text);

            // 更新下标
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    pagerPosition = position;
                    CharSequence text = getString(R.string.gallery_indicator, position + 1, mPager.getAdapter().getCount());
                    indicator.setText(text);
                }
            });
            // The listener is attached first, so moving to a saved page updates pagerPosition and
            // the indicator. For example, with 5 images and index 3, onPageSelected(3) passes 4
            // and 5 to the indicator string.
            mPager.setCurrentItem(pagerPosition);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The stored page is what onInitialize restores after recreation.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Creates an ImageDetailFragment for a URL only when the pager asks for that page.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields no pages rather than an exception.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);

            return ImageDetailFragment.newInstance(url);
        }

    }
}
