/*
 * Base for the app's screens. onCreate sets the base layout, inflates the subclass layout from
 * getLayoutResId into the content frame, adds a back item and title, and registers with EventBus.
 * It calls onInitialize only after all that, so subclasses can find their views and change the
 * title there. isFull and isShowLoadView are read during onCreate, so subclasses set them before
 * calling super.onCreate. The class also keeps one reusable progress dialog, the top error tip, an
 * empty-state message and fragment helpers. Its IGearView callbacks dismiss the dialog in onError
 * and onCompleted. A successful result for ACTIVITY_UPDATE_FIELD_REQUEST_CODE goes to updateField.
 */
package com.renvilia.darling.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.FieldType;
import com.renvilia.darling.ui.utils.LogUtils;
import com.renvilia.darling.ui.widget.PageStatusLayout;
import com.renvilia.darling.ui.widget.TopTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import per.su.gear.fcae.IGearView;
import per.su.gear.utils.UnitUtils;
import per.su.gear.widget.HeadBarView;

/**
 * Host screen: every subclass layout is inflated into a status frame under a shared head bar;
 * EventBus registration follows the activity's lifetime.
 */
public abstract class BaseActivity extends FragmentActivity implements IGearView {
    /**
     * The simple name of the running subclass, used as the tag for the lifecycle log lines.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Null until the first setBarTitle call, which onCreate makes, creates it.
     */
    protected TextView mTitleTextView;
    /** Full screen without the head bar; set before super.onCreate. */
    protected boolean isFull;
    /** Shows the loading view in place of the content; set before super.onCreate. */
    protected boolean isShowLoadView;
    private HeadBarView mHeadBarView;
    private PageStatusLayout mContentFrameLayout;
    private TopTipView mTopTipView;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before setContentView below.
        super.onCreate(savedInstanceState);
        if (isFull) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_base);
        mContentFrameLayout = (PageStatusLayout) findViewById(R.id.app_content);
        mHeadBarView = (HeadBarView) findViewById(R.id.toolbar);
        mTopTipView = (TopTipView) findViewById(R.id.topView);
        // The layout is inflated without a parent, so its root's layout params are not kept;
        // explicit MATCH_PARENT params make it fill the frame.
        mContentFrameLayout.addView(getLayoutInflater().inflate(getLayoutResId(), null), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (isFull) {
            mHeadBarView.setVisibility(View.GONE);
        }
        if (isShowLoadView) {
            // The loading view is shown before onInitialize, so the subclass must switch the frame
            // to content itself.
            mContentFrameLayout.showLoading();
        }
        // The back item is added even when isFull hides the bar.
        View leftView = mHeadBarView.addLeftItem(createBackView());
        setMenuItemParams(leftView);
        // The activity label becomes the first title; this call creates the title view, so later
        // setBarTitle calls only change its text.
        setBarTitle(getTitle().toString());
        // Registered before onInitialize and unregistered in onDestroy, so subscriptions span the
        // screen's whole life.
        EventBus.getDefault().register(this);
        LogUtils.v(TAG, "onCreate()");
        onInitialize(savedInstanceState);
    }

    private View createBackView() {
        TextView back = new TextView(this);
        back.setText("<");
        back.setTextColor(getResources().getColor(R.color.app_text_color_s));
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "<" item acts like the system back action, so subclass overrides of
                // onBackPressed apply to it too.
                onBackPressed();
            }
        });
        return back;
    }

    public abstract int getLayoutResId();

    protected abstract void onInitialize(Bundle savedInstanceState);

    /**
     * Accepts any posted object and does nothing with it; subclasses can override it to react to
     * events.
     */
    @Subscribe
    public void onEventMainThread(Object object) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here, together with the dialog dismissal, ends what onCreate and
        // showProgressDialog started.
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        LogUtils.v(TAG, "onDestroy()");
    }

    public Activity getActivity() {
        // Lets anonymous listeners in subclasses get the activity without writing the outer class
        // name.
        return this;
    }

    public HeadBarView getHeadBarView() {
        return mHeadBarView;
    }

    public void setBarTitle(int resId) {
        // Resolves the string resource and reuses the String overload.
        setBarTitle(getResources().getString(resId));
    }

    public void setBarTitle(String title) {
        // The first call creates and styles the title view; later calls only change its text.
        if (mTitleTextView == null) {
            mTitleTextView = mHeadBarView.addMiddlerTitle(title);
            mTitleTextView.setTextColor(getResources().getColor(R.color.app_text_color_s));
            // The size comes from the s32 dimension as pixels, so no further unit scaling is
            // applied.
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s32));
        } else {
            mTitleTextView.setText(title);
        }
    }

    public void setMenuItemParams(View view) {
        // Gives a head-bar item a 48dp width, full bar height and centre gravity when it sits in a
        // LinearLayout.
        view.setBackgroundResource(R.drawable.gear_tab_bg);
        view.getLayoutParams().width = UnitUtils.dip2px(getApplication(), 48);
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER;
        }
    }

    public FragmentManager getBaseFragmentManager() {
        return getSupportFragmentManager();
    }

    public void replaceFragment(int containViewId, Fragment fragment) {
        // commit schedules the transaction, so the fragment is not in place right after this call
        // returns.
        getSupportFragmentManager().beginTransaction().replace(containViewId, fragment).commit();
    }

    public void addFragment(int containViewId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containViewId, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with this request code is handled; the data intent must carry "key"
        // and "fieldValue".
        if (requestCode == ActivityCode.ACTIVITY_UPDATE_FIELD_REQUEST_CODE && resultCode == RESULT_OK) {
            updateField((FieldType) data.getSerializableExtra("key"), data.getStringExtra("fieldValue"));
        }
    }

    protected void updateField(FieldType key, String fieldValue) {
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.common_loading));
    }

    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }

    @Override
    public void showProgressDialog(String tip) {
        // The dialog is created once and reused, with only the message replaced; back and outside
        // touches can cancel it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.setMessage(tip);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            // Does nothing when no dialog was ever created.
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showErrorTip(String msg) {
        // The tip is made visible before it is given the message.
        mTopTipView.setVisibility(View.VISIBLE);
        mTopTipView.showErrorView(msg);
    }

    public TopTipView getErrorTipView() {
        return mTopTipView;
    }

    public void hideErrorTip() {
        mTopTipView.hideView();
    }

    public void showEmpty(String msg) {
        // Switches the content frame to its failed state with this message and no second argument.
        mContentFrameLayout.showFailed(msg, null);
    }

    @Override
    public void onError(String errorStr) {
        // Errors are logged under TAG, and any progress dialog is dismissed.
        LogUtils.e(TAG, errorStr);
        dismissProgressDialog();
    }

    @Override
    public void onLoadind() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onCompleted() {
        // Finishing a request always closes the progress dialog; DynamicMyActivity relies on this
        // through super.
        dismissProgressDialog();
    }
}
