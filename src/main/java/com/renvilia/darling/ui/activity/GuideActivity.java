/*
 * Shows a three-page first-run guide in a ViewPager. The first two pages are bare ImageViews
 * painted with full-screen backgrounds. The third is an inflated layout whose button clears the
 * first-run preference, opens the main screen and finishes this one. initView fills mList before
 * attaching the adapter, so the pager's first count already sees all three pages. Backgrounds are
 * removed in destroyItem and onStop and set again in instantiateItem and onRestart, so a page
 * carries its drawable only while it sits in the pager and the screen is started.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.DarlingApplication;

import java.util.ArrayList;

public class GuideActivity extends Activity {

    private ViewPager mViewPage;
    /**
     * Pages in display order. Index 2 is the layout with the button.
     */
    private ArrayList<View> mList;
    private ImageView mGuideView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initView();
    }

    private void initView() {
        mViewPage = (ViewPager) findViewById(R.id.view_pager);
        mViewPageAdapter adapter = new mViewPageAdapter();
        initData();
        mViewPage.setAdapter(adapter);
    }

    private void initData() {
        mList = new ArrayList<>();
        // The field is reused for two distinct ImageViews and is left pointing at the second. The
        // list holds both views.
        mGuideView = new ImageView(this);
        mList.add(mGuideView);
        mGuideView = new ImageView(this);
        mList.add(mGuideView);
        View view = LayoutInflater.from(this).inflate(R.layout.view_guide_3, null);
        ImageView iv_btn = (ImageView) view.findViewById(R.id.iv_btn);
        iv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is cleared before leaving, so that later starts can skip the
                // guide.
                DarlingApplication.getInstance().getAppPrefrences().setIsFirst(false);
                MainActivity.launch(GuideActivity.this);
                finish();
            }
        });
        mList.add(view);
    }

    private class mViewPageAdapter extends PagerAdapter {

        /**
         * Only two ids exist, one for each image page. Page 2 has none, which is why
         * instantiateItem skips it.
         */
        int[] resIds = {R.mipmap.bg_guide_1, R.mipmap.bg_guide_2};

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Resource 0 removes the background, releasing the drawable while the page is out of
            // the pager.
            mList.get(position).setBackgroundResource(0);
            container.removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mList.get(position);
            int count = getCount();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // With count 3, position % count equals the position for pages 0 and 1, which are the
            // only ones given a background. Page 2 keeps the look of its inflated layout.
            if (position != 2)
                view.setBackgroundResource(resIds[position % count]);
            view.setLayoutParams(params);
            container.addView(mList.get(position));

            // The page view itself is returned as the key, which matches the identity check in
            // isViewFromObject.
            return mList.get(position);
        }

    }

    /**
     * Backgrounds of pages still attached to the pager are set again when the screen comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        int[] resIds = {R.mipmap.bg_guide_1, R.mipmap.bg_guide_2};
        if (null != mList)
            for (int i = 0; i < resIds.length && i < mList.size(); i++) {
                // A page with no parent has been removed by destroyItem, and instantiateItem will
                // set its background when the page is added again.
                if (null != mList.get(i).getParent())
                    mList.get(i).setBackgroundResource(resIds[i]);
            }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every page loses its background, including page 2, while onRestart puts back only pages
        // 0 and 1.
        if (null != mList)
            for (View view : mList) {
                view.setBackgroundResource(0);
            }
    }
}
