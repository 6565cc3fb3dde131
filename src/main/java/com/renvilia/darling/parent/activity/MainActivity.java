/*
 * Hosts the app's four main pages in a ViewPager driven by a bottom RadioGroup and keeps the two
 * in step: checking a button moves the pager, and selecting a page checks its button. On start it
 * may first open the name-setting screen or the message screen. It then fills the view fields, the
 * adapter and the listeners in that order, because the listeners use the fields the earlier steps
 * set. EventBus events switch the page from elsewhere and show or hide the message red dot. Back
 * must be pressed twice within two seconds to close.
 */
package com.renvilia.darling.parent.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.event.RedPointEvent;
import com.renvilia.darling.parent.event.ShipCategoryEvent;
import com.renvilia.darling.parent.fragment.MainCircleFragment;
import com.renvilia.darling.parent.fragment.MainMineFragment;
import com.renvilia.darling.parent.fragment.MainShowKidFragment;
import com.renvilia.darling.parent.fragment.MainSquareFragment;
import com.umeng.update.UmengUpdateAgent;

import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.widget.PagerSlidingTabStrip;
import de.greenrobot.event.Subscribe;

public class MainActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application or a service,
     * start this screen.
     */
    public static void launch(Context context) {
        Intent mInt = new Intent(context, MainActivity.class);
        mInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mInt);

    }

    /**
     * Adds a "type" extra that onInitialize reads: 1 opens the message screen on top of the main
     * pages, and any other value adds nothing.
     */
    public static void launch(Context context, int type) {
        Intent mInt = new Intent(context, MainActivity.class);
        mInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mInt.putExtra("type", type);
        context.startActivity(mInt);

    }

    private RadioGroup mRgNav;
    private RadioButton mRbSquare, mRbShowkid, mRbCircle, mRbMine ;
    private ImageView mIvRedPoint;//UI:消息红点
    private ViewPager mViewpage;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is assigned before super.onCreate, so it already holds false for anything the
        // base onCreate does with it.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onInitialize(Bundle bundle) {
        // A stored token with no name yet set sends the user to the name screen, and with no token
        // the check is skipped; the main pages are still built underneath either way.
        if(AppPreferences.getInstance(getActivity()).getToken() != null && !AppPreferences.getInstance(getActivity()).isSettingName()) {
            SettingNameActivity.launch(getActivity());
        }

        type = getIntent().getIntExtra("type", 0);
        if (type == 1){
            MineMsgActivity.launch(getActivity());
        }

        initViews();
        initData();
        initOnClickListener();

        checkUpdate();//检查更新
    }

    public void initViews() {
        getHeadBarView().setVisibility(View.GONE);
        mViewpage = (ViewPager) findViewById(R.id.viewpage);

        mViewpage = (ViewPager) findViewById(R.id.viewpage);
        mRbSquare = (RadioButton) findViewById(R.id.rb_square);
        mRbShowkid = (RadioButton) findViewById(R.id.rb_showkid);
        mRbCircle = (RadioButton) findViewById(R.id.rb_circle);
        mRbMine = (RadioButton) findViewById(R.id.rb_mine);
        mRgNav = (RadioGroup) findViewById(R.id.rg_nav);
        mIvRedPoint= (ImageView) findViewById(R.id.iv_redPoint);

    }


    public void initData() {
        MainFragmentAdapter mPagerAdapter = new MainFragmentAdapter(getSupportFragmentManager());
        mViewpage.setAdapter(mPagerAdapter);
        // A limit of 4 is at least the page count minus one (4 - 1 = 3), so moving between tabs
        // keeps every page alive.
        mViewpage.setOffscreenPageLimit(4);

    }

    private void initOnClickListener() {

        mRgNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_square)
                    mViewpage.setCurrentItem(0, false);

                else if (checkedId == R.id.rb_showkid)
                    mViewpage.setCurrentItem(1, false);

                else if (checkedId == R.id.rb_circle)
                    mViewpage.setCurrentItem(2, false);

                else if (checkedId == R.id.rb_mine) mViewpage.setCurrentItem(4, false);
            }
        });
        mViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Checking the button here keeps the nav bar in step when the user swipes; any
                // index outside 0 to 3 leaves the current check as it is.
                switch (i) {
                    case 0:
                        mRbSquare.setChecked(true);
                        break;
                    case 1:
                        mRbShowkid.setChecked(true);
                        break;
                    case 2:
                        mRbCircle.setChecked(true);
                        break;
                    case 3:
                        mRbMine.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Lets other screens pick a page: an mCurrent of 0 selects page 0, and every other value
     * selects page 1.
     */
    @Subscribe
    public void onEventMainThread(ShipCategoryEvent msg) {
        if (msg.getmCurrent() == 0)
            mViewpage.setCurrentItem(0, false);
        else mViewpage.setCurrentItem(1, false);
    }


    /**
     * Index i in iconArr, titleArr and getItem all describe the same page, so the three must stay
     * in the same order. Indices past 3 throw from the arrays and give a null fragment from
     * getItem.
     */
    public class MainFragmentAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTextTabProvider {

        int[] iconArr = {R.drawable.selector_main_nav_square, R.drawable.selector_main_nav_showkid, R.drawable.selector_main_nav_cricle, R.drawable.selector_main_nav_mine};
        String[] titleArr = {"广场", "晒娃", "圈子", "我的"};

        public MainFragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getPageIconResId(int index) {
            return iconArr[index];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArr[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment = null;
            switch (position) {
                case 0:
                    mFragment = MainSquareFragment.newInstance();
                    break;
                case 1:
                    mFragment = MainShowKidFragment.newInstance();
                    break;
                case 2:
                    mFragment = MainCircleFragment.newInstance();
                    break;
                case 3:
                    mFragment = MainMineFragment.newInstance();
                    break;
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter
            // reports a data change, so it drops and re-adds them.
            return POSITION_NONE;
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Subscribe
    public void onEventMainThread(RedPointEvent msg){
        // Only the yes and attention types show the dot; every other type hides it.
        if (msg.getType() == RedPointEvent.RedType.yes || msg.getType() == RedPointEvent.RedType.attention) {
            mIvRedPoint.setVisibility(View.VISIBLE);
        } else {
            mIvRedPoint.setVisibility(View.GONE);
        }
    }


    /**
     * Set when the activity object is built, so until the first back press the two-second window
     * is measured from creation.
     */
    private long startTime = System.currentTimeMillis();
    private int type;

    @Override
    public void onBackPressed() {
        // Example: a press more than 2000 ms after the last recorded time shows the hint and
        // resets the timer, and a second press 1500 ms later finishes, after cancelling the shown
        // toast.
        if (System.currentTimeMillis() - startTime > 2000) {
            startTime = System.currentTimeMillis();
            ToastUtils.showshort(getApplication(), "再按一次退出程序");
        } else {
            ToastUtils.getToastInsance(getApplication()).cancel();
            startTime = System.currentTimeMillis();
            finish();
        }
    }


    private void checkUpdate(){
        // Applies the update agent's default settings, then asks it to check for a newer build
        // with this activity as context.
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.update(this);
    }

}
