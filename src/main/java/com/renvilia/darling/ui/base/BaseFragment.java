/*
 * Base for the app's fragments: it inflates the layout a subclass names, logs lifecycle steps
 * under the subclass's name, and keeps the fragment registered on the default EventBus from
 * onInitialize until onDestroyView. It also supplies shared helpers for the header title, child
 * fragment swaps and a loading dialog.
 */
package com.renvilia.darling.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import per.su.gear.fragment.GearBaseFragment;
import per.su.gear.widget.HeadBarView;

/**
 * Fragment 基类
 *
 */
public abstract class BaseFragment extends GearBaseFragment {
    /**
     * getClass() resolves to the concrete subclass, so log lines carry that subclass's name, not
     * BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.v(TAG,"onCreate()");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.v(TAG,"onCreateView()");

        // A null root means the container's layout parameters are not applied to the inflated root
        // view; the fragment system attaches the view afterwards.
        return inflater.inflate(getLayoutResId(), null);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // Must stay paired with the unregister in onDestroyView; registering the same object again
        // without it makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    public abstract int getLayoutResId();

    /**
     * 设置HeaderBar的Title，公用
     * @param headBarView
     * @param title
     */
    public void setBarTitle(HeadBarView headBarView, String title) {
        TextView titleTextView = headBarView.addMiddlerTitle(title);
        titleTextView.setTextColor(getResources().getColor(R.color.app_text_color_s));
        // The unit is PX and the dimension is read in pixels, so the text uses the dimen value
        // without further scaling.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s32));
    }

    protected void replaceFragment(int containViewId, Fragment fragment) {
        // commit only schedules the swap, so the new child fragment is not yet attached when this
        // method returns.
        getChildFragmentManager().beginTransaction().replace(containViewId,fragment).commit();
    }

    @Subscribe
    public void onEventMainThread(Object object) {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.v(TAG,"onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.v(TAG,"onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.v(TAG,"onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.v(TAG,"onDestroyView()");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.v(TAG,"onHiddenChanged()"+hidden);

    }

    public void showProgressDialog() {
        String tip = getResources().getString(R.string.common_loading);
        showProgressDialog(tip);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    protected void showEmpty(String msg) {
        super.showEmpty(msg);
    }
}
