/*
 * Pages through image urls with one ImageDetailFragment per url. An indicator is built from the
 * one-based page number and the page count. launch copies the urls into an ArrayList extra, using
 * an empty list for null. onInitialize reads the urls and a start position, which after recreation
 * comes from the saved state instead of the intent. The page listener and the first showIndicator
 * call keep the indicator in step with the pager. onSaveInstanceState stores the current page for
 * the next creation.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.fragment.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

import per.su.gear.widget.HackyViewPager;

/**
 * Full-screen pager over a list of image urls, opened on the given position.
 */
public class GalleryActivity extends BaseActivity {

    private static final String STATE_POSITION = "STATE_POSITION";

    private HackyViewPager mPager;
    private TextView mIndicator;
    private ArrayList<String> mUrls;

    public static void launch(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, GalleryActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // putStringArrayListExtra takes only an ArrayList, so any List is copied into one; null
        // becomes an empty list, giving zero pages.
        intent.putStringArrayListExtra("urls", urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity reads isFull inside onCreate to go full screen and hide the head bar, so it
        // must be set before the super call.
        isFull = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        mUrls = getIntent().getStringArrayListExtra("urls");
        // A saved position wins over the intent's, so recreation returns to the page the user was
        // on.
        int position = savedInstanceState != null ? savedInstanceState.getInt(STATE_POSITION)
                : getIntent().getIntExtra("position", 0);
        mPager = (HackyViewPager) findViewById(R.id.gallery_pager);
        mIndicator = (TextView) findViewById(R.id.gallery_indicator_tv);
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Guards against a null extra by giving zero pages.
                return mUrls == null ? 0 : mUrls.size();
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentStatePagerAdapter asks for fragments as pages are needed and can destroy
                // off-screen ones, keeping only their saved state.
                return ImageDetailFragment.newInstance(mUrls.get(position));
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // ViewPager clamps the item to the page range, so the indicator reads getCurrentItem
        // rather than position: a start of 5 with 3 urls lands on index 2 and shows page 3 of 3.
        mPager.setCurrentItem(position);
        showIndicator(mPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Adds one to make the page number one-based: index 0 is shown as page 1.
        mIndicator.setText(getString(R.string.gallery_indicator, position + 1, mPager.getAdapter().getCount()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page the pager is on now; onInitialize prefers it over the intent after
        // recreation.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }
}
