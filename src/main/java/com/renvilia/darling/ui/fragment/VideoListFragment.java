/*
 * Shows the user's video monitoring devices, loaded through JXISDK. onPostCreate builds the list
 * while keeping it hidden, starts a loading animation and calls loadDeviceList. If the account or
 * password is missing, loadDeviceList asks the host for a no-permission view. Otherwise it
 * registers this fragment for device and login callbacks and asks the SDK to load devices. Device
 * callbacks refill devList, which both the adapter and the click handler read. Failure callbacks
 * hide the spinner and pass the message to the host when it is a VideoListActivity. onDestroy
 * unregisters both listeners and asks the SDK to refresh its devices.
 */
package com.renvilia.darling.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.api.JXISDK;
import com.evvemex.OnJXIDeviceListener;
import com.evvemex.OnJXILoginListener;
import com.model.DeviceInfo;
import com.model.JXIAccount;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.VideoListActivity;
import com.renvilia.darling.ui.activity.VideoLiveActivity;
import com.renvilia.darling.ui.adapter.VideoLiveListAdapter;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.net.api.BaseApi;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseFragment implements OnJXIDeviceListener, OnJXILoginListener {
    private static String TAG = "VideoListFragment";

    private ImageView loadIV;
    private ListView mListView;
    private VideoLiveListAdapter videoAdapter;
    /**
     * onLoadDevices hands this same list to the adapter, so clearing and refilling it in place
     * changes what the adapter shows.
     */
    private ArrayList<DeviceInfo> devList = new ArrayList<DeviceInfo>();

    public static VideoListFragment newInstance() {
        VideoListFragment fragment = new VideoListFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initView();
        startTopicAnimations();
        loadDeviceList();
    }

    private void initView() {
        loadIV = (ImageView) getView().findViewById(R.id.iv_loading);
        mListView = (ListView) getView().findViewById(R.id.listView);
        videoAdapter = new VideoLiveListAdapter(getActivity());
        mListView.setAdapter(videoAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                // Indexes devList directly because this plain ListView has no header views added
                // here.
                DeviceInfo deviceInfo = devList.get(location);
                // Only devices whose login flag is nonzero open the live view, and taps on the
                // others do nothing.
                if (deviceInfo.getIsLogin() != 0) {
                    Intent intent = new Intent();
                    // Because putExtra accepts it, DeviceInfo is Serializable or Parcelable, and
                    // the live screen receives it under "videoData".
                    intent.putExtra("videoData", deviceInfo);
                    intent.setClass(getActivity(), VideoLiveActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The list stays hidden behind the spinner until onLoadDevices makes it visible.
        mListView.setVisibility(View.GONE);
    }

    private void startTopicAnimations() {
        // The cast requires the iv_loading image to be an AnimationDrawable. Stopping it first
        // makes start replay the animation from its first frame, because start has no effect on an
        // animation that is already running.
        AnimationDrawable animDrawable = (AnimationDrawable) loadIV.getDrawable();
        if (animDrawable.isRunning()) {
            animDrawable.stop();
        }
        animDrawable.start();
    }

    /**
     * 加载设备列表
     */
    private void loadDeviceList() {
        UserBean userBean = DarlingApplication.getInstance().getDataProvider().getUser();
        int port = BaseApi.VIDEO_PORT;
        String account = userBean.getMonitorAccount();
        String password = userBean.getMonitorPassword();
        // If either credential is empty, no SDK call is made: the spinner is hidden and the host
        // may show its no-permission view.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            loadIV.setVisibility(View.GONE);
            if (getActivity() instanceof VideoListActivity) {
                ((VideoListActivity) getActivity()).showNoPermissionView();
            }
        } else {
            // Both listeners are registered before loadDevices, so the callbacks for this load
            // reach the fragment.
            JXISDK.getInstance().getVideoConnectLoad().registJXIDeviceListener(this);
            JXISDK.getInstance().getVideoConnectLoad().regsitJXILoginListerner(this);
            //加载设备
            JXISDK.getInstance().loadDevices(new JXIAccount("203.0.113.10", port, account, password));

        }
    }

    @Override
    public void onResume() {
        // Guards against onResume running before initView has created the adapter.
        if (videoAdapter != null)
            videoAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //反注册
        JXISDK.getInstance().getVideoConnectLoad().unRegistJXIDeviceListener(this);
        // Unregistering stops the SDK from calling back into a fragment that is being destroyed.
        JXISDK.getInstance().getVideoConnectLoad().unRegsitJXILoginListerner(this);

        //刷新设备列表
        JXISDK.getInstance().refreshDevices();
    }

    //设备列表加载回调

    @Override
    public void onLoadDevices(List<DeviceInfo> list) {
        // The first successful load swaps the spinner for the list.
        mListView.setVisibility(View.VISIBLE);
        loadIV.setVisibility(View.GONE);
        devList.clear();
        devList.addAll(list);
        // Passes devList itself, which lets later status changes refill the same list the adapter
        // draws from.
        videoAdapter.setList(devList);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDevicesChangeStatus(List<DeviceInfo> list) {
        // Status updates only refill the shared list and redraw it, leaving the visibility of the
        // spinner and list as they are.
        devList.clear();
        devList.addAll(list);
        videoAdapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadDevicesFaild(int code, String des) {
        // Load failures end the spinner and pass the SDK's description on for display.
        loadIV.setVisibility(View.GONE);
        if (getActivity() instanceof VideoListActivity) {
            ((VideoListActivity) getActivity()).showLoadFaildView(des);
        }
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onLoginSucess() {

    }

    @Override
    public void onLoginFaild(int code, String description) {
        // Login failures are handled the same way as load failures, using the SDK's description as
        // the message.
        loadIV.setVisibility(View.GONE);
        if (getActivity() instanceof VideoListActivity) {
            ((VideoListActivity) getActivity()).showLoadFaildView(description);
        }
    }

    @Override
    public void onLoginOut() {

    }

}
