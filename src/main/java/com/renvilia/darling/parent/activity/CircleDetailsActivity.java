/*
 * Shows one circle's details header (avatar, name, read and follower counts, introduction, owner
 * and guest list) above a paged list of its topics, with an owner-only popup menu. launch passes a
 * CircleBean under "bean". onInitialize builds the views, reads that bean and asks CirclePresenter
 * for page 1 of topics, while onResume asks for the circle's details. The presenter answers
 * through onDetalis, onRefresh, onLoadMore and onErrorEvent. EventBus events from editing or
 * questioning screens set isUpdataCircleInfo, so the next onResume reloads the topics from page 1.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.CircleContentAdapter;
import com.renvilia.darling.parent.adapter.CircleVipAdapter;
import com.renvilia.darling.parent.adapter.CircleVipAdapter.UpDataListener;
import com.renvilia.darling.parent.adapter.CircleVipAdapter.isCareListener;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.event.CircleAddQuestionEvent;
import com.renvilia.darling.parent.event.CircleInfoUpdataEvent;
import com.renvilia.darling.parent.event.ExitCircleEvent;
import com.renvilia.darling.parent.helper.OperaHepler;
import com.renvilia.darling.parent.helper.OperaHepler.OperaResult;
import com.renvilia.darling.parent.helper.OperaHepler.OperaType;
import com.renvilia.darling.parent.presenter.CirclePresenter;
import com.renvilia.darling.parent.presenter.CirclePresenter.DetalisView;
import com.renvilia.darling.parent.presenter.CirclePresenter.ListDataView;

import java.util.ArrayList;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;
import per.su.gear.utils.MetricsUtils;
import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.widget.NoScrollListView;
import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;
import per.su.gear.widget.XListView.IXListViewListener;
import de.greenrobot.event.Subscribe;

/**
 * Acts as its own click listener and as the presenter's details view and list view, so the
 * presenter's callbacks land directly in the methods below.
 */
public class CircleDetailsActivity extends BaseActivity
        implements OnClickListener, DetalisView, ListDataView {

    /**
     * True while the introduction is expanded; onClick checks it so a tap on an already expanded
     * or collapsed header does nothing.
     */
    private boolean isOpen = false;

    private TextView mTvCare;
    private TextView mTvOpenDetails;
    private RelativeLayout mLayoutClose;
    private TextView mTvNameCircle;
    private TextView mTvLook;
    private TextView mTvPeo;
    private TextView mTvIntroductionCircle;
    private SimpleDraweeView mIvBanner;
    private SimpleDraweeView mIvAvatarCircle;
    private LinearLayout mLayoutOpen;
    private TextView mTvClose;

    private CircleBean mBean;
    private TextView mTvOwner;
    private TextView mTvName;
    private TextView mTvIntroduction;
    private SimpleDraweeView mIvAvatar;
    private NoScrollListView mNoListView;

    private XListView mXListView;
    private PageStatusLayout pageStatusLayout;
    private CircleContentAdapter adapter;
    private CircleVipAdapter vipAdapter;
    private CirclePresenter presenter;
    private PopupWindow mPopWindow;
    /**
     * Whether the current user follows this circle. It is set from getHasAttention in BindView and
     * from OperaHepler results, and it decides whether the header bar's right item is visible.
     */
    private boolean hasCare;
    private LinearLayout mLayoutVip;
    private View mRightView;

    /**
     * One-based page number sent to the presenter with a fixed page size of 10.
     */
    private int pageNumber = 1;
    /**
     * Set by the info-updated and question-added events and consumed by onResume.
     */
    private boolean isUpdataCircleInfo = false;
    private RelativeLayout mLayoutOwner;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_circle_details;
    }

    /**
     * The extra key and type must match initData, which reads it back with
     * getSerializableExtra("bean").
     */
    public static void launch(Context context, CircleBean mBean) {
        Intent intent = new Intent(context, CircleDetailsActivity.class);
        intent.putExtra("bean", mBean);
        context.startActivity(intent);
    }

    /**
     * The order matters: addHeadView needs the list view and adapter created in initViews, and
     * initData must run before anything reads mBean.
     */
    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        addHeadView();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mXListView = (XListView) findViewById(R.id.xListView);
        // Loading more stays off until onRefresh receives a full first page.
        mXListView.setPullLoadEnable(false);
        pageStatusLayout = (PageStatusLayout) findViewById(R.id.layout_pageStatus);
        pageStatusLayout.showContent();
        adapter = new CircleContentAdapter(getActivity());
        vipAdapter = new CircleVipAdapter(getActivity());
        presenter = new CirclePresenter(getActivity(), this);
        vipAdapter.showLine(true);

        // Tapping the right item sends guests to login. The circle owner (matched by user id)
        // toggles the popup menu, and anyone else goes straight to adding a question.
        mRightView = getHeadBarView().addRightItem(R.mipmap.ic_opera, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    String userId = AppPreferences.getInstance(getActivity()).getUserBean().getUserId();
                    if (userId.equals(mBean.getUserId())) {
                        initPopWindow();
                    } else {
                        CircleAddQuestionActivity.launch(getActivity(), mBean);
                    }
                }
            }
        });
    }


    /**
     * Popup menu labels; their order must match the position cases in addPopWindow's item
     * listener.
     */
    private String[] strType = new String[]
            {"提问题", "修改圈资料", "管理嘉宾"};

    /**
     * Every header view reference is looked up here once, and BindView later fills them. The topic
     * list gets an empty adapter right away so the header shows before any topics arrive.
     */
    private void addHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_circle_details_head, null);
        mIvAvatarCircle = (SimpleDraweeView) headView.findViewById(R.id.iv_avatar_circle);
        mTvNameCircle = (TextView) headView.findViewById(R.id.tv_name_circle);
        mTvLook = (TextView) headView.findViewById(R.id.tv_look);
        mTvPeo = (TextView) headView.findViewById(R.id.tv_peo);
        mTvCare = (TextView) headView.findViewById(R.id.tv_care);
        mTvIntroductionCircle = (TextView) headView.findViewById(R.id.tv_introduction_circle);
        mTvOpenDetails = (TextView) headView.findViewById(R.id.tv_open_details);
        mLayoutClose = (RelativeLayout) headView.findViewById(R.id.layout_close);
        mIvBanner = (SimpleDraweeView) headView.findViewById(R.id.iv_banner);

        mTvOwner = (TextView) headView.findViewById(R.id.tv_owner);
        mIvAvatar = (SimpleDraweeView) headView.findViewById(R.id.iv_avatar);
        mTvName = (TextView) headView.findViewById(R.id.tv_name);
        mTvIntroduction = (TextView) headView.findViewById(R.id.tv_introduction);
        mNoListView = (NoScrollListView) headView.findViewById(R.id.NoListView);

        mTvClose = (TextView) headView.findViewById(R.id.tv_close);
        mLayoutOpen = (LinearLayout) headView.findViewById(R.id.layout_open);
        mLayoutVip = (LinearLayout) headView.findViewById(R.id.layout_vip);
        mLayoutOwner = (RelativeLayout) headView.findViewById(R.id.layout_owner);

        mXListView.addHeaderView(headView);
        ArrayList<CircleBean> list = new ArrayList<>();
        adapter.setList(list);
        mXListView.setAdapter(adapter);
    }

    /**
     * Reads the circle from the launch intent. It also runs again from onResume after an update
     * event, replacing whatever bean onDetalis stored with the intent's copy.
     */
    private void initData() {
        mBean = (CircleBean) getIntent().getSerializableExtra("bean");
        setBarTitle(mBean.getGroupName());
        getTopicList();
    }

    private void getTopicList() {
        // Page and page size are sent as strings, for example "1" and "10" on the first request.
        presenter.getGroupTopicList(mBean.getGroupId(), "" + pageNumber, "10");
    }

    private void initOnClickListener() {
        mTvClose.setOnClickListener(this);
        mLayoutClose.setOnClickListener(this);
        mLayoutOwner.setOnClickListener(this);
        // When a follow or unfollow done through OperaHepler succeeds, this keeps hasCare and the
        // right item's visibility in step with it, so the question entry appears only for
        // followers. Failures are ignored.
        OperaHepler.getInstance(getActivity()).setOperaResultListener(new OperaResult() {
            @Override
            public void onSuccess(Object object, OperaType mType) {
                if (mType == OperaType.care_delete) {
                    hasCare = false;
                    showRightView(false);
                } else if (mType == OperaType.care_add) {
                    hasCare = true;
                    showRightView(true);
                }
            }

            @Override
            public void onFailure(Object object, OperaType mType) {

            }
        });
        mXListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts at page 1.
                pageNumber = 1;
                getTopicList();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onErrorEvent steps it back if that
                // request fails.
                pageNumber++;
                getTopicList();
            }
        });
    }


    /**
     * Fills the header from mBean after the presenter returns details. Images load only for
     * non-empty URLs, and the banner is hidden when there is no image.
     */
    private void BindView() {
        if (!TextUtils.isEmpty(mBean.getGroupAvatar())) {
            FrescoImageLoad.getInstance(getActivity()).load(mBean.getGroupAvatar(), mIvAvatarCircle);
        }

        mTvNameCircle.setText(mBean.getGroupName());

        String readStr = getResources().getString(R.string.string_circle_read_num);
        mTvLook.setText(String.format(readStr, "" + mBean.getReadCount()));

        String careStr = getResources().getString(R.string.string_circle_attention_num);
        mTvPeo.setText(String.format(careStr, "" + mBean.getAttentionCount()));

        mTvIntroductionCircle.setText(mBean.getDescription());

        if (!TextUtils.isEmpty(mBean.getAvatar())) {
            FrescoImageLoad.getInstance(getActivity()).load(mBean.getAvatar(), mIvAvatar);
        }

        mTvName.setText(mBean.getUserName());

        mTvIntroduction.setText(mBean.getIntroduce());

        if (TextUtils.isEmpty(mBean.getImage())) {
            mIvBanner.setVisibility(View.GONE);
        } else {
            FrescoImageLoad.getInstance(getActivity()).load(mBean.getImage(), mIvBanner);
        }
        // For anyone but the owner, the follow button is set up through OperaHepler with the
        // current follow state, and the right item is shown only when hasAttention is 1. For the
        // owner, the follow button is hidden and hasCare keeps its previous value.
        if (!mBean.getUserId().equals(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId())) {
            if (mBean.getHasAttention() == 1) {
                hasCare = true;
                OperaHepler.getInstance(getActivity()).hasCare(mTvCare, hasCare, mBean);
                showRightView(true);
            } else {
                hasCare = false;
                showRightView(false);
                OperaHepler.getInstance(getActivity()).hasCare(mTvCare, hasCare, mBean);
            }
        } else {
            mTvCare.setVisibility(View.GONE);
        }
        // A null or empty invite list both fall back to a single placeholder row. This must run
        // before the hasInvite check below, which scans the guest adapter's list.
        if (mBean.getInviteList() != null) {
            if (mBean.getInviteList().size() > 0) {
                setInviteView();
            } else {
                NoVipData();
            }
        } else {
            NoVipData();
        }
        // OperaHepler's listener follows and unfollows; a guest gets this screen's, which refuses.
        if (hasInvite()) {
            mTvCare.setOnClickListener(this);
        }
    }

    /**
     * Gives the guest list one placeholder bean marked hasData false and no group id, so the
     * adapter has a row to show instead of an empty list.
     */
    private void NoVipData() {
        ArrayList<CircleBean> list = new ArrayList<>();
        CircleBean mBean = new CircleBean();
        mBean.setHasData(false);
        list.add(mBean);
        vipAdapter.setList(list);
        vipAdapter.setGroupId(null);
        mNoListView.setAdapter(vipAdapter);
    }

    private void showRightView(boolean isshow) {
        if (isshow) {
            mRightView.setVisibility(View.VISIBLE);
        } else {
            mRightView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the real guest list with the circle's group id. Follow taps on a guest go to
     * OperaHepler.hasUserCare with that guest's user id, and tapping a row opens that guest's
     * dynamic page.
     */
    private void setInviteView() {
        vipAdapter.setList(mBean.getInviteList());
        vipAdapter.setGroupId(mBean.getGroupId());
        mNoListView.setAdapter(vipAdapter);
        mLayoutVip.setVisibility(View.VISIBLE);
        vipAdapter.setCareListener(new isCareListener() {
            @Override
            public void isCare(View mView, boolean isCare, CircleBean mBean) {
                OperaHepler.getInstance(getActivity()).hasUserCare((TextView) mView, isCare, mBean.getUserId());
            }
        });
        // Called by the adapter after it changes its list; the whole guest section is hidden once
        // the last guest is gone.
        vipAdapter.setUpdataListener(new UpDataListener() {
            @Override
            public void isUpdata() {
                if (vipAdapter.getList().size() == 0) {
                    mLayoutVip.setVisibility(View.GONE);
                }
            }
        });
        mNoListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleBean bean = vipAdapter.getItem(position);
                MineDynamicActivity.launch(getActivity(), bean.getUserId());
            }
        });
    }

    /**
     * Handles the header's expand and collapse taps, the owner row, and the follow button when a
     * guest is bound to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_close:
                if (!isOpen) {
                    isOpen = true;
                    setOpenOrClose(isOpen);
                }
                break;
            case R.id.tv_close:
                if (isOpen) {
                    isOpen = false;
                    setOpenOrClose(isOpen);
                }
                break;
            // hasInvite is checked again here because an ExitCircleEvent can remove the current
            // user from the guest list after binding. Once that happens, the same tap goes to
            // OperaHepler instead of the refusal toast.
            case R.id.tv_care:
                if (!hasInvite()) {
                    OperaHepler.getInstance(getActivity()).hasCare(mTvCare, hasCare, mBean);
                } else {
                    ToastUtils.showshort(getActivity(), "请先退出嘉宾邀请,才能取消关注");
                }
                break;
            case R.id.layout_owner:
                MineDynamicActivity.launch(getActivity(), mBean.getUserId());
                break;
        }
    }

    /**
     * Expanded means up to 5 lines of introduction plus the mLayoutOpen section, with the "open
     * details" text hidden; collapsed means 2 lines with that text showing.
     */
    private void setOpenOrClose(boolean isOpen) {
        if (isOpen) {
            mTvOpenDetails.setVisibility(View.GONE);
            mTvIntroductionCircle.setMaxLines(5);
            mLayoutOpen.setVisibility(View.VISIBLE);
        } else {
            mTvOpenDetails.setVisibility(View.VISIBLE);
            mTvIntroductionCircle.setMaxLines(2);
            mLayoutOpen.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否嘉宾
     */
    private boolean hasInvite() {
        // Compares each guest's user id with the logged-in user's id. The null check skips rows
        // such as NoVipData's placeholder, whose user id is not set here.
        boolean isInvite = false;
        if (vipAdapter.getList() == null) {
            isInvite = false;
        } else {
            for (CircleBean mBean : vipAdapter.getList()) {
                if (mBean.getUserId() != null && mBean.getUserId().equals(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId())) {
                    isInvite = true;
                    break;
                }
            }
        }
        return isInvite;
    }

    /**
     * Builds the owner menu once: a list of the strType labels in a popup 120dp wide and
     * wrap-content high. Touching outside the popup, or its root view, dismisses it.
     */
    private void addPopWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_popwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.ListView);
        TypeAdapter adapter = new TypeAdapter(getActivity());
        adapter.setList(strType);
        listView.setAdapter(adapter);

        mPopWindow = new PopupWindow(view,
                getResources().getDimensionPixelSize(R.dimen.dimen_120), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                // Returning false leaves the touch unconsumed, so it still reaches the views
                // below.
                return false;
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 follow strType's order and open the question, edit-info and
                // guest-management screens for this circle. Each dismisses the popup first.
                switch (position) {
                    case 0:
                        //提问题
                        CircleAddQuestionActivity.launch(getActivity(), mBean);
                        mPopWindow.dismiss();
                        break;
                    case 1:
                        //修改圈资料
                        CircleUpdateInfoActivity.launch(getActivity(), mBean);
                        mPopWindow.dismiss();
                        break;
                    case 2:
                        //管理嘉宾
                        CircleVipManageActivity.launch(getActivity(), mBean);
                        mPopWindow.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Creates and shows the popup on the owner's first tap; each later tap toggles it. On API 19
     * and above it drops down from the header bar with an x offset of the first value from
     * getAppScreenHight minus the popup width. Below API 19 it is placed at an absolute position
     * instead.
     */
    @SuppressWarnings("deprecation")
    private void initPopWindow() {
        int[] locations = new int[2];
        getHeadBarView().getLocationOnScreen(locations);

        int[] hight = MetricsUtils.getAppScreenHight(getActivity());
        int[] mHight = MetricsUtils.getScreenHight(getActivity());
        // The difference between the second values returned by getScreenHight and
        // getAppScreenHight. It is added to the 50dp y position used below API 19.
        int labHight = mHight[1] - hight[1];
        if (mPopWindow == null) {
            addPopWindow();
            if (Build.VERSION.SDK_INT >= 19) {
                mPopWindow.showAsDropDown(getHeadBarView(), hight[0] - getResources().getDimensionPixelSize(R.dimen.dimen_120), 0, 5);
            } else {
                mPopWindow.showAtLocation(getHeadBarView(), Gravity.NO_GRAVITY,
                        locations[0] + getHeadBarView().getWidth(), getResources().getDimensionPixelSize(R.dimen.dimen_50) + labHight);
            }
        } else {
            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    mPopWindow.showAsDropDown(getHeadBarView(), hight[0] - getResources().getDimensionPixelSize(R.dimen.dimen_120), 0, 5);
                } else {
                    mPopWindow.showAtLocation(getHeadBarView(), Gravity.NO_GRAVITY, locations[0] + getHeadBarView().getWidth(), getResources().getDimensionPixelSize(R.dimen.dimen_50) + labHight);
                }
            }
        }
    }


    /**
     * Popup list adapter that shows each label string in an item_popwindow row, reusing
     * convertView when the list supplies one.
     */
    private class TypeAdapter extends ArrayListAdapter<String> {
        public TypeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_popwindow, null);
            }
            TextView mTvType = (TextView) findViewById(convertView, R.id.tv_type);
            String mType = getItem(position);
            mTvType.setText(mType);
            return convertView;
        }
    }

    /**
     * Presenter callback with fresh circle details. Because onResume calls getCircleDetails every
     * time, the header is rebound each time the screen returns to the front.
     */
    @Override
    public void onDetalis(CircleBean mBean) {
        this.mBean = mBean;
        BindView();
        showContent();
    }

    /**
     * Replaces the topic list with the first-page result, or with a single placeholder row when it
     * is empty.
     */
    @Override
    public void onRefresh(ArrayList<CircleBean> list) {
        if (list.size() > 0) {
            adapter.setList(list);
            mXListView.setAdapter(adapter);
            // More than 9 items means a full page of 10 arrived, so there may be another page;
            // with 7 items, load-more stays off.
            if (list.size() > 9) {
                mXListView.setPullLoadEnable(true);
            }
        } else {
            NoData();
        }
        mXListView.stopViews();
    }

    /**
     * Same placeholder approach as NoVipData, but for the topic list.
     */
    private void NoData() {
        ArrayList<CircleBean> list = new ArrayList<>();
        CircleBean mBean = new CircleBean();
        mBean.setHasData(false);
        list.add(mBean);
        adapter.setList(list);
        mXListView.setAdapter(adapter);
    }

    /**
     * Appends the next page to the adapter's existing list; an empty page leaves the list and
     * pageNumber unchanged.
     */
    @Override
    public void onLoadMore(ArrayList<CircleBean> list) {
        if (list.size() > 0) {
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mXListView.stopViews();
    }

    @Override
    public void onErrorEvent(String msg) {
        // Undoes onLoadMore's increment. For example, if page 3 fails, pageNumber drops back to 2,
        // so the next load-more requests page 3 again. A failed refresh stays at page 1.
        if (pageNumber > 1) {
            pageNumber--;
        }
        mXListView.stopViews();
    }

    @Override
    public void onErrorEvent(int actionType, String msg) {

    }

    /**
     * Removes the guest whose user id matches the event's bean and hides the section if no guests
     * remain.
     */
    @Subscribe
    public void onEventMainThread(ExitCircleEvent mEvent){
        if(mEvent.getmBean()!=null){
            for(CircleBean mBean :vipAdapter.getList()){
                if(mEvent.getmBean().getUserId().equals(mBean.getUserId())){
                    vipAdapter.getList().remove(mBean);
                    vipAdapter.notifyDataSetChanged();
                    if (vipAdapter.getList().size() == 0) {
                        mLayoutVip.setVisibility(View.GONE);
                    }
                    // Stopping right after the removal keeps the for-each loop from advancing over
                    // the list it just modified.
                    break;
                }
            }
        }
    }

    /**
     * Only sets a flag; the reload waits until this screen resumes.
     */
    @Subscribe
    public void onEventMainThread(CircleInfoUpdataEvent mEvent){
        isUpdataCircleInfo = true;
    }

    @Subscribe
    public void onEventMainThread(CircleAddQuestionEvent mEvent){
        isUpdataCircleInfo = true;
    }

    /**
     * Circle details are requested on every resume. When a flagged update is pending, the topics
     * also restart from page 1 through initData, and the flag is cleared so the reload happens
     * once per event.
     */
    @Override
    protected void onResume() {
        presenter.getCircleDetails(mBean.getGroupId());
        if(isUpdataCircleInfo){
            pageNumber = 1;
            initData();
            isUpdataCircleInfo = false;
        }
        super.onResume();
    }
}
