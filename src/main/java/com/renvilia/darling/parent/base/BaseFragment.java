/*
 * Base fragment that inflates the subclass layout from getLayoutResId and logs each lifecycle step
 * under the concrete class name. It is subscribed to EventBus from onInitialize until
 * onDestroyView. It also offers a styled head-bar title and replacement of child fragments.
 */
package com.renvilia.darling.parent.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvilia.darling.parent.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import per.su.gear.fragment.GearBaseFragment;
import per.su.gear.utils.LogUtils;
import per.su.gear.widget.HeadBarView;

public abstract class BaseFragment extends GearBaseFragment {


    /**
     * Taken from the runtime class, so log lines name the subclass rather than BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.v(TAG, "onCreate()");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.v(TAG, "onCreateView()");
        // The container is not passed as parent, so root layout params from the XML are not
        // applied.
        return inflater.inflate(getLayoutResId(), null);
    }

    public abstract int getLayoutResId();

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // Paired with the unregister in onDestroyView, so the subscription follows the view's
        // lifetime rather than the fragment's.
        EventBus.getDefault().register(this);
    }

    public void setBarTitle(HeadBarView mHeadBarView, String title) {
            // Unlike BaseActivity.setBarTitle, this adds a new title view on every call instead of
            // reusing one.
            TextView mTitleTextView = mHeadBarView.addMiddlerTitle(title);

            mTitleTextView.setTextColor(getResources().getColor(R.color.app_text_color_s));
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.s32));
    }

    protected void replaceFragment(int containViewId, Fragment fragment){
        // Uses the child manager, so the fragment is hosted inside this fragment's view. The
        // commit runs asynchronously.
        getChildFragmentManager().beginTransaction().replace(containViewId,fragment).commit();
    }

    @Subscribe
    public void onEventMainThread(Object object) {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.v(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.v(TAG, "onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.v(TAG, "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.v(TAG, "onDestroyView()");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.v(TAG, "onHiddenChanged()" + hidden);

    }
    public void showProgressDialog(){
        String tip= "正在加载数据...";
        showProgressDialog(tip);
    }
    @Override
    protected void showEmpty(String msg) {
        super.showEmpty(msg);
    }
}
