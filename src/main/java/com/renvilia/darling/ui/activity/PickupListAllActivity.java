/*
 * Shows all pickup requests in two swipeable tabs of PickupListAllFragment, with a tab strip above
 * the pager. A text button added to the header bar opens PickupAddActivity to create a new one.
 * launch sets FLAG_ACTIVITY_NEW_TASK so a context that is not an Activity can start this screen.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.fragment.PickupListAllFragment;

import java.util.ArrayList;
import java.util.List;

import per.su.gear.adapter.TextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.widget.PagerSlidingTabStrip;

public class PickupListAllActivity extends BaseActivity {
    protected ViewPager mViewPager;

    protected PagerSlidingTabStrip mIndicator;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PickupListAllActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pickup_list_all;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        // createFragments builds the two tab fragments, and TextFragmentAdapter serves them to the
        // pager through the support fragment manager.
        List<IconTextFragment> subFragments = createFragments();
        TextFragmentAdapter fragmentAdapter = new TextFragmentAdapter(getSupportFragmentManager(), subFragments);
        // The pager gets its adapter before the strip is bound, so both fragments and their titles
        // are in place when the strip is attached.
        mViewPager.setAdapter(fragmentAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setIsUnderTabBottom(true);
        initRightView();
    }

    private void initRightView() {
        TextView view = new TextView(this);
        view.setText("新增接待");
        view.setGravity(Gravity.CENTER);
        // The text appearance is applied first and the white color after it, because
        // setTextAppearance also sets a color that would otherwise replace the white.
        view.setTextAppearance(this, R.style.app_text_body_z);
        view.setTextColor(Color.WHITE);
        // Ten pixels of side padding keep the label off the edges of the tab background.
        view.setPadding(10,0,10,0);
        view.setBackgroundResource(R.drawable.gear_tab_bg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickupAddActivity.launch(getActivity());
            }
        });
        // The view is added as a right-hand item of the inherited header bar.
        getHeadBarView().addRightItem(view);
    }

    private List<IconTextFragment> createFragments() {
        List<IconTextFragment> subFragments = new ArrayList<>();
        // false (finished) gives the confirmed tab and true (being dealt with) the unconfirmed tab;
        // the fragments are added in that order, so the confirmed tab comes first.
        IconTextFragment icon = PickupListAllFragment.newInstance(false);
        icon.setTitle(getString(R.string.app_label_agent_sured));

        IconTextFragment scoreFrgamnet = PickupListAllFragment.newInstance(true);
        scoreFrgamnet.setTitle(getString(R.string.app_label_agent_sure_no));
        subFragments.add(icon);
        subFragments.add(scoreFrgamnet);
        return subFragments;
    }

}
