/*
 * Shows one posted item (a picture set, a video or an audio clip) with its author, description,
 * comment preview, recommendations and actions to collect, follow, admire, comment and share. The
 * item arrives as a serialized ShowBean in the launch intent. onInitialize builds the media area
 * and the listeners, and every onResume asks the presenter for the first comment page and the full
 * details. Those results come back through onRefresh, which fills the comment list, and onDetails,
 * which fills the rest of the page. The comment badge and coin counters are reset in getData and
 * then only added to, so they hold running sums for one load.
 */
package com.renvilia.darling.parent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.ChannelCommentAdapter;
import com.renvilia.darling.parent.adapter.ShowKidRecommendAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.event.NetConnetEvent;
import com.renvilia.darling.parent.helper.OperaHepler;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;
import com.renvilia.darling.parent.um.ShareUtil_5;
import com.renvilia.darling.parent.utils.ConnectUtilis;
import com.renvilia.darling.ui.utils.VeriftyUtils;
import com.renvilia.darling.parent.widget.BaiDuVideoView;

import java.util.ArrayList;

import per.su.gear.adapter.ImageSimpleAdapter;
import per.su.gear.dialog.GearCustomDialog;
import z.ld.utils.photo.FrescoImageLoad;
import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.NoScrollGridView;
import per.su.gear.widget.NoScrollListView;
import per.su.gear.widget.ViewFlow;
import per.su.gear.widget.ViewFlowFixViewPager;
import de.greenrobot.event.Subscribe;

/**
 * Implements the presenter and user-info view interfaces, so the presenters report results and
 * errors through the callbacks near the end of the class.
 */
public class ShowKidDetailsActivity extends BaseActivity implements ShowKidPrerenter.ChannelDetailView, UserInfoPresenter.UserInfoView, ShowKidPrerenter.ListDataView
{
    private TextView mTvArrow;
    private ImageView mIvMsg;
    private ImageView mIvShare;
    private LinearLayout mLayoutShare;
    private ImageView mIvAttestation;
    private SimpleDraweeView mIvAvatar;
    private TextView mTvTitle;
    private TextView mTvIntroduction;
    private TextView mTvRedCircle;
    private TextView mTvName;
    private TextView mTvProfession;
    private TextView mTvCare;
    private TextView mTvPlayNum;
    private TextView mTvAdmire;
    private TextView mTvMiCount;
    private LinearLayout mLayoutMore;
    private LinearLayout mLayoutComment;
    private LinearLayout mLayoutNoComment;
    private LinearLayout mLayoutMsg;
    private LinearLayout mLayoutShow;
    private LinearLayout mLayoutUser;
    private ImageView collectView;

    private NoScrollListView mCommentList;
    private NoScrollGridView mRecommendList;
    private ShowKidRecommendAdapter adapter;
    private ChannelCommentAdapter commentAdapter;


    private EditText mEdtSubmit;
    private TextView mTvSubmit;

    private BaiDuVideoView mBaiDuVideoView;


    private ShowKidPrerenter prerenter;
    private UserInfoPresenter userInfoPresenter;

    /**
     * When true, the ScrollView's touch listener consumes every touch, so the page cannot be
     * scrolled; it is set in landscape only.
     */
    private boolean isScroll;
    private String showkidId, typeId, mlikeType;
    private ScrollView mSrcollView;
    /**
     * Stays null until a connected NetConnetEvent arrives; setVoiceView reads it to decide whether
     * to start playback.
     */
    private NetConnetEvent.NetType netType;

    private ShowBean mShowBean;
    private String myUserId;
    private boolean isAttention, isCollect;
    /**
     * Running coin total shown in mTvMiCount: reset in getData, then increased by setMiCount.
     */
    private int allMiCount;
    private ShareUtil_5 mShare;
    /**
     * Measured height of mLayoutNoComment, used as the y offset when the message layout is tapped;
     * it is 0 until the first measuring pass runs.
     */
    private int rootHight;
    private int totalCommentSize;

    /**
     * The bean must survive the intent as Serializable, because initData reads it back with
     * getSerializableExtra under the same "bean" key.
     */
    public static void launch(Context context, ShowBean bean)
    {
        Intent intent = new Intent(context, ShowKidDetailsActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_paradise_new_details;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState)
    {
        // Order matters: initData adds views to mLayoutShow, which initViews looks up, and the
        // listeners use the presenters created there.
        initViews();
        initData();
        initOnClickListener();
        setBarTitle("晒娃");
    }

    public void initViews()
    {
        mEdtSubmit = (EditText) findViewById(R.id.edt_comment);
        mTvArrow = (TextView) findViewById(R.id.tv_arrow);
        mIvMsg = (ImageView) findViewById(R.id.iv_msg);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mLayoutShare = (LinearLayout) findViewById(R.id.layout_share);
        mIvAttestation = (ImageView) findViewById(R.id.iv_attestation);
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        mTvRedCircle = (TextView) findViewById(R.id.tv_red_circle);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvProfession = (TextView) findViewById(R.id.tv_profession);
        mTvCare = (TextView) findViewById(R.id.tv_care);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvPlayNum = (TextView) findViewById(R.id.tv_num_play);
        mTvAdmire = (TextView) findViewById(R.id.tv_admire);
        mTvMiCount = (TextView) findViewById(R.id.tv_shaimi);
        mLayoutMore = (LinearLayout) findViewById(R.id.layout_more);
        mLayoutComment = (LinearLayout) findViewById(R.id.layout_comment);
        mLayoutNoComment = (LinearLayout) findViewById(R.id.layout_no_comment);
        mLayoutMsg = (LinearLayout) findViewById(R.id.layout_msg);
        mLayoutShow = (LinearLayout) findViewById(R.id.layout_showType);
        mLayoutUser = (LinearLayout) findViewById(R.id.layout_user);
        mCommentList = (NoScrollListView) findViewById(R.id.NoListView_comment);
        mRecommendList = (NoScrollGridView) findViewById(R.id.noGridView_recommend);
        mSrcollView = (ScrollView) findViewById(R.id.scrollView);

        // Both adapters are created empty here and get their lists only after the presenter
        // answers.
        adapter = new ShowKidRecommendAdapter(getActivity());
        commentAdapter = new ChannelCommentAdapter(getActivity());

        prerenter = new ShowKidPrerenter(getActivity(), this);
        userInfoPresenter = new UserInfoPresenter(getActivity(), this);
    }


    public void initData()
    {
        mShowBean = (ShowBean) getIntent().getSerializableExtra("bean");
        mShare = new ShareUtil_5(getActivity());
        // Sharing is set up from the intent's bean, before any server data arrives.
        mShare.initShare("" + mShowBean.getId());
        showTypeLayout(mShowBean);
        // The collect icon lives in the header bar; its image changes only in setCollectStatus,
        // after OperaHepler reports a result.
        collectView = getHeadBarView().addRightItem(R.mipmap.ic_collect_n, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!WaShaiApplication.getInstance().isLogin())
                {
                    UserLoginActivity.launch(getActivity());
                } else
                {
                    // The choice between cancel and save uses isCollect, which bindView sets from
                    // the server flag and the operation listener updates after each success.
                    if (isCollect)
                    {
                        OperaHepler.getInstance(getActivity()).canceLCollectShowKid(mShowBean.getShowkidId());
                    } else
                    {
                        OperaHepler.getInstance(getActivity()).saveCollectShowKid(mShowBean.getShowkidId());
                    }
                }
            }
        });
    }

    private void getData()
    {
        // Runs on every resume, so coming back from login or the full comment page reloads
        // comments and details.
        typeId = "" + mShowBean.getTypeId();
        showkidId = "" + mShowBean.getShowkidId();
        // Asks for comment page 1 only; the full list opens in ShowKidCommentActivity from the
        // footer view.
        prerenter.getCommentList(showkidId, 1);
        prerenter.getChannelDetatis(showkidId);
        // The counters are reset before the server answers, so bindView's values start from zero
        // and are not added to the last load's totals.
        allMiCount = 0;
        totalCommentSize = 0;
        // Read on each resume, as the user may have logged in since; a user bean must exist even
        // when no one is logged in.
        myUserId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
    }

    private void playMedia()
    {
        // Type 3 is handled as video and type 2 as audio; any other type starts no playback.
        if (mShowBean.getType() == 3)
        {
            setVideoView(mShowBean);
        } else if (mShowBean.getType() == 2)
        {
            setVoiceView(mShowBean);
        }
    }

    /**
     * 按类型显示视频/音频或图片的view
     */
    private void showTypeLayout(ShowBean bean)
    {
        // Video and audio share the same player layout; only type 1 gets the image pager, and any
        // other type adds nothing, so mBaiDuVideoView stays null, which is why the lifecycle
        // methods check it.
        if (bean.getType() == 3 || bean.getType() == 2)
        {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_videoview, null);
            mBaiDuVideoView = (BaiDuVideoView) view.findViewById(R.id.baidu_video_view);
            mLayoutShow.addView(view);
            // Called right after mBaiDuVideoView is assigned, because setVideoView and
            // setVoiceView use it without a null check.
            playMedia();
        } else if (bean.getType() == 1)
        {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
            ViewFlowFixViewPager mViewflow = (ViewFlowFixViewPager) view.findViewById(R.id.viewflow);
            final TextView mTvSize = (TextView) view.findViewById(R.id.tv_imageSize);
            // The counter starts at the first image; the list comes from mShowBean, which is the
            // same bean passed in here.
            mTvSize.setText("1/" + mShowBean.getImageList().size());
            ImageSimpleAdapter adapter = new ImageSimpleAdapter(getActivity());
            adapter.setImageHeight((int) getResources().getDimension(R.dimen.dimen_400));
            adapter.setList(bean.getImageList());
            mViewflow.setAdapter(adapter);
            mViewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener()
            {
                @Override
                public void onSwitched(View view, int position)
                {
                    // The pager reports a zero-based index; adding one gives a one-based counter,
                    // so index 0 of 5 images shows "1/5".
                    position = position + 1;
                    mTvSize.setText(position + "/" + mShowBean.getImageList().size());
                }
            });

            mLayoutShow.addView(view);
        }
    }

    public void initOnClickListener()
    {
        mSrcollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true stops the ScrollView from handling the event, so the page is
                // frozen while isScroll is true.
                return isScroll;
            }
        });

        mLayoutShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sharing needs a login because the share link carries the current user id.
                if (WaShaiApplication.getInstance().isLogin())
                {
                    showShareAllDialog();
                } else
                {
                    UserLoginActivity.launch(getActivity());
                }
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (WaShaiApplication.getInstance().isLogin())
                {
                    String content = mEdtSubmit.getText().toString();
                    if (TextUtils.isEmpty(content))
                    {
                        ToastUtils.showshort(getActivity(), "请填写评论内容");
                    } else
                    {
                        // Disabled to block repeated submits until onSaveComment or the string
                        // form of onErrorEvent turns it back on.
                        mTvSubmit.setEnabled(false);
                        prerenter.saveComment(showkidId, content);
                    }
                } else
                {
                    UserLoginActivity.launch(getActivity());
                }
            }
        });

        // One listener receives every OperaHepler result for this screen, including collect
        // results started from the header icon; failures are ignored.
        OperaHepler.getInstance(getActivity()).setOperaResultListener(new OperaHepler.OperaResult()
        {
            @Override
            public void onSuccess(Object object, OperaHepler.OperaType type)
            {
                if (type == OperaHepler.OperaType.care_add)
                {
                    isAttention = true;
                    // hasUserCare redraws the follow button from the new state for the post's
                    // author.
                    OperaHepler.getInstance(getActivity()).hasUserCare(mTvCare, isAttention, mShowBean.getUserId());
                } else if (type == OperaHepler.OperaType.care_delete)
                {
                    isAttention = false;
                    OperaHepler.getInstance(getActivity()).hasUserCare(mTvCare, isAttention, mShowBean.getUserId());
                } else if (type == OperaHepler.OperaType.appreciate)
                {
                    // The admire result is an Integer amount that is added to the running coin
                    // total, e.g. 10 shown plus 5 gives 15.
                    setMiCount((Integer) object);
                } else if (type == OperaHepler.OperaType.save_collect)
                {
                    ToastUtils.showshort(getActivity(), "收藏成功");
                    setCollectStatus(true);
                } else if (type == OperaHepler.OperaType.cancel_collect)
                {
                    ToastUtils.showshort(getActivity(), "取消收藏成功");
                    setCollectStatus(false);
                }
            }

            @Override
            public void onFailure(Object object, OperaHepler.OperaType type)
            {

            }
        });

        mRecommendList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Opens the chosen recommendation as a new screen and finishes this one, so paging
                // through recommendations does not build up a back stack.
                ShowKidDetailsActivity.launch(getActivity(), adapter.getItem(position));
                finish();
            }
        });

        mLayoutMsg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Scrolls to the height measured by getLayoutHight; the value is 0 until that
                // listener has run.
                mSrcollView.scrollTo(0, rootHight);
            }
        });

        mTvArrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles between the expanded and the collapsed description.
                if (isShowLine)
                {
                    isShowLine(false);
                } else
                {
                    isShowLine(true);
                }
            }
        });

        mTvAdmire.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (WaShaiApplication.getInstance().isLogin())
                {
                    UserBean bean = WaShaiApplication.getInstance().getAppPrefrences().getUserBean();
                    // Authors cannot admire their own post; the check compares the stored user id
                    // with the post's user id.
                    if (!bean.getUserId().equals(mShowBean.getUserId()))
                    {
                        // Disabled until onUserInfo answers; the fresh user info supplies the
                        // current coin count that admire needs.
                        mTvAdmire.setEnabled(false);
                        userInfoPresenter.getUserInfo(bean.getUserName());
                    } else
                    {
                        ToastUtils.showshort(getActivity(), "不能赞赏自己哦！");
                    }
                } else
                {
                    UserLoginActivity.launch(getActivity());
                }
            }
        });

        mLayoutUser.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the author's own list of posts.
                MineDynamicActivity.launch(getActivity(), mShowBean.getUserId());
            }
        });
    }

    private void getLayoutHight()
    {
        ViewTreeObserver vto = mLayoutNoComment.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself, so each call measures once; it reads the height
                // after layout because before layout getHeight returns 0.
                mLayoutNoComment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                rootHight = mLayoutNoComment.getHeight();
            }
        });
    }

    private void getTextLineCount()
    {
        ViewTreeObserver vto = mTvIntroduction.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                mTvIntroduction.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int mCount = mTvIntroduction.getLineCount();
                // A count of 0 means the text has no layout yet, so nothing changes; more than one
                // line collapses to one ellipsized line and keeps the arrow, while exactly one
                // line hides the arrow since there is nothing to expand.
                if (mCount != 0)
                {
                    if (mCount > 1)
                    {
                        mTvIntroduction.setSingleLine(true);
                        mTvIntroduction.setEllipsize(TextUtils.TruncateAt.END);
                    } else
                    {
                        mTvArrow.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void bindView(ShowBean bean)
    {
        // An empty avatar path leaves the drawee as it is instead of loading it.
        if (!TextUtils.isEmpty(bean.getAvatar()))
            FrescoImageLoad.getInstance(getActivity()).load(bean.getAvatar(), mIvAvatar);
        mTvTitle.setText(bean.getTitle());
        mTvIntroduction.setText(bean.getDescription());
        // Picture posts (type 1) use the "look" count text; audio and video use the "play" count
        // text.
        if (bean.getType() == 1)
        {
            mTvPlayNum.setText(String.format(getString(R.string.channel_look_num), "" + bean.getPlays()));
        } else
        {
            mTvPlayNum.setText(String.format(getString(R.string.channel_play_num), "" + bean.getPlays()));
        }
        mTvName.setText(bean.getUserName());
        mTvProfession.setText(bean.getIntroduce());
        setMiCount(bean.getMiCoin());
        setRedPoint(bean.getCommentCount());
        // The follow button is set only when the post belongs to someone else; for one's own post
        // it is left untouched.
        if (!bean.getUserId().equals(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId()))
        {
            if (bean.getHasAttention() == 1)
            {
                isAttention = true;
                OperaHepler.getInstance(getActivity()).hasUserCare(mTvCare, isAttention, bean.getUserId());
            } else
            {
                isAttention = false;
                OperaHepler.getInstance(getActivity()).hasUserCare(mTvCare, isAttention, bean.getUserId());
            }
        }
        if (bean.getHasCollect() == 1)
        {
            setCollectStatus(true);
        } else
        {
            setCollectStatus(false);
        }
        ArrayList<ShowBean> newlist = new ArrayList<>();
        if (bean.getRecommentList() != null && bean.getRecommentList().size() > 0)
        {
            // A list longer than six shows only its first three items; one to six items are shown
            // in full, e.g. 8 gives 3 and 5 gives 5.
            if(bean.getRecommentList().size() > 6)
            {
                for(int i = 0; i < 3; i++)
                {
                    newlist.add(bean.getRecommentList().get(i));
                }
            }else{
                newlist = bean.getRecommentList();
            }
            adapter.setList(newlist);
            mRecommendList.setAdapter(adapter);
        }

        // Both measurements are queued for the next layout pass, after the new text and lists are
        // in place.
        getTextLineCount();
        getLayoutHight();
    }

    private void setRedPoint(int count)
    {
        // A count of zero or less hides the badge, even if the running total was above zero.
        if (count > 0)
        {
            // The badge keeps a running sum: getData resets totalCommentSize, then bindView adds the
            // server count and each new comment adds one.
            totalCommentSize += count;
            mTvRedCircle.setText("" + totalCommentSize);
            mTvRedCircle.setVisibility(View.VISIBLE);
        } else
        {
            mTvRedCircle.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps isCollect and the header icon together so the next tap picks the right action.
     */
    private void setCollectStatus(boolean f)
    {
        if (f)
        {
            isCollect = true;
            collectView.setImageResource(R.mipmap.ic_collect_p);
        } else
        {
            isCollect = false;
            collectView.setImageResource(R.mipmap.ic_collect_n);
        }
    }

    private void setMiCount(int miCount)
    {
        String str = getString(R.string.string_miCount);
        // Adds rather than sets: bindView adds the server amount once per load and each admire
        // result adds to it.
        allMiCount += miCount;
        mTvMiCount.setText(String.format(str, "" + allMiCount));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the comment bar, allows scrolling and leaves fullscreen; landscape hides
        // the bar, freezes the scroll view and goes fullscreen.
        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                mLayoutComment.setVisibility(View.VISIBLE);
                isScroll = false;
                fullscreen(false);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mLayoutComment.setVisibility(View.GONE);
                isScroll = true;
                fullscreen(true);
                break;
        }
        if (mBaiDuVideoView != null)
        {
            // Lets the player resize to the new orientation after the window flags have changed.
            mBaiDuVideoView.autoSize();
        }
    }

    private void fullscreen(boolean enable)
    {
        if (enable)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The flag is changed through the window attributes; FLAG_LAYOUT_NO_LIMITS also lets
            // the window extend past the screen decorations.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Clears exactly the two flags that the landscape branch set.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void addCommentMoreView()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_more, null);
        TextView mTvMore = (TextView) view.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowKidCommentActivity.launch(getActivity(), showkidId);
            }
        });
        // onRefresh adds this footer only when none exists, so reloading on resume does not stack
        // footers.
        mCommentList.addFooterView(view);
    }

    private boolean isShowLine = false;

    /**
     * Sets the flag, the line mode and the arrow text together, so the arrow's click handler
     * always sees the current state.
     */
    private void isShowLine(boolean isShow)
    {
        if (isShow)
        {
            isShowLine = true;
            mTvIntroduction.setSingleLine(false);
            mTvArrow.setText("收回详细");
        } else
        {
            isShowLine = false;
            mTvIntroduction.setSingleLine(true);
            mTvIntroduction.setEllipsize(TextUtils.TruncateAt.END);
            mTvArrow.setText("展开详细");
        }
    }


    private void setVideoView(ShowBean bean)
    {
        // The post path is relative and is joined to ROOT_URL.
        String url = BaseApi.ROOT_URL + bean.getPath();
        // Video gets a cover image from the post; audio gets a voice background instead.
        mBaiDuVideoView.setFristImage(bean.getImage());
        mBaiDuVideoView.setVideoSource(url);
        mBaiDuVideoView.VideoType = 1;
        // Autoplay starts only when the helper returns 1; otherwise the user must start playback.
        if (ConnectUtilis.isNetworkConnected(getActivity()) == 1)
            mBaiDuVideoView.resumeVideo();
        mBaiDuVideoView.setVideoTitle(bean.getTitle());
    }

    private void setVoiceView(ShowBean bean)
    {
        String url = BaseApi.ROOT_URL + bean.getPath();
        mBaiDuVideoView.setVideoSource(url);
        mBaiDuVideoView.VideoType = 1;
        // netType is null before any network event, so audio starts unless the last connected type
        // reported was mobile.
        if (netType != NetConnetEvent.NetType.MOBILE)
            mBaiDuVideoView.resumeVideo();
        mBaiDuVideoView.setVideoTitle(bean.getTitle());
        mBaiDuVideoView.showVoiceBackground();
    }

    private void showShareAllDialog()
    {
        getLayoutInflater();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        final TextView mTvWXC = (TextView) view.findViewById(R.id.tv_share_circle);
        final TextView mTvWX = (TextView) view.findViewById(R.id.tv_share_wx);
        final TextView mTvQQ = (TextView) view.findViewById(R.id.tv_share_qq);
        // A bottom-up dialog; each choice shares and then dismisses it.
        final Dialog dialog = new GearCustomDialog.Builder(getActivity()).setContentView(view).setBottomUp(true).create();
        mTvWX.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareWX();
                dialog.dismiss();
            }
        });
        mTvWXC.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareWXC();
                dialog.dismiss();
            }
        });

        mTvQQ.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareQQ();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void shareQQ()
    {
        // Falls back to the logo when the post has no image; otherwise the first comma-separated
        // entry is used, with a slash added if needed, e.g. "a/b.jpg,c.jpg" gives ROOT_URL +
        // "/a/b.jpg".
        String img = BaseApi.SERVER_URL + "/uploadFiles/uploadImgs/darling_logo.png";
        if (mShowBean.getImage() != null)
        {
            img = mShowBean.getImage().split(",")[0];
            if (img.startsWith("/"))
            {
                img = BaseApi.ROOT_URL + img;
            } else
            {
                img = BaseApi.ROOT_URL + "/" + img;
            }
        }
        String strHtml = "";
        if (!TextUtils.isEmpty(mShowBean.getDescription()))
        {
            // HTML tags are stripped so the share summary is plain text; an empty description
            // sends an empty summary.
            strHtml = VeriftyUtils.delHTMLTag(mShowBean.getDescription());
        }
        // The link carries the post id and myUserId, which getData reads on each resume.
        mShare.shareQQ(mShowBean.getTitle(), BaseApi.SERVER_URL + "/api/showkid/share?showkidId=" + mShowBean.getId() + "&userId=" + myUserId, img,
                strHtml);
    }

    /**
     * Same image, summary and link as shareQQ; only the share target differs.
     */
    private void shareWXC()
    {
        String img = BaseApi.SERVER_URL + "/uploadFiles/uploadImgs/darling_logo.png";
        if (mShowBean.getImage() != null)
        {
            img = mShowBean.getImage().split(",")[0];
            if (img.startsWith("/"))
            {
                img = BaseApi.ROOT_URL + img;
            } else
            {
                img = BaseApi.ROOT_URL + "/" + img;
            }
        }
        String strHtml = "";
        if (!TextUtils.isEmpty(mShowBean.getDescription()))
        {
            strHtml = VeriftyUtils.delHTMLTag(mShowBean.getDescription());
        }
        mShare.shareWxCircle(mShowBean.getTitle(), BaseApi.SERVER_URL + "/api/showkid/share?showkidId=" + mShowBean.getId() + "&userId=" + myUserId, img,
                strHtml);
    }

    /**
     * Same image, summary and link as shareQQ, sent to WeChat chat.
     */
    private void shareWX()
    {
        String img = BaseApi.SERVER_URL + "/uploadFiles/uploadImgs/darling_logo.png";
        if (mShowBean.getImage() != null)
        {
            img = mShowBean.getImage().split(",")[0];
            if (img.startsWith("/"))
            {
                img = BaseApi.ROOT_URL + img;
            } else
            {
                img = BaseApi.ROOT_URL + "/" + img;
            }
        }
        String strHtml = "";
        if (!TextUtils.isEmpty(mShowBean.getDescription()))
        {
            strHtml = VeriftyUtils.delHTMLTag(mShowBean.getDescription());
        }
        mShare.shareWx(mShowBean.getTitle(), BaseApi.SERVER_URL + "/api/showkid/share?showkidId=" + mShowBean.getId() + "&userId=" + myUserId, img,
                strHtml);
    }

    @Subscribe
    public void onEventMainThread(NetConnetEvent event)
    {
        // Only connected events update netType; a disconnect keeps the last known type.
        if (event.isNet())
        {
            netType = event.getType();
        }
    }

    @Override
    protected void onDestroy()
    {
        if (mBaiDuVideoView != null)
        {
            // The player is released before the base class tears down the activity.
            mBaiDuVideoView.destroyVideo();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if (mBaiDuVideoView != null)
        {
            mBaiDuVideoView.pauseVideo();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // getData runs before super.onResume, so both requests are sent on first start and on
        // every return to the screen.
        getData();
        super.onResume();
    }

    @Override
    public void onDetails(ShowBean bean)
    {
        // The server copy replaces the intent's bean, so later sharing, collecting, admiring and
        // the follow button use the fresh fields.
        mShowBean = bean;
        bindView(bean);
        showContent();
    }

    @Override
    public void onCommentList(ArrayList<ShowBean> list)
    {

    }

    @Override
    public void onRecommendList(ArrayList<ShowBean> list)
    {
    }

    @Override
    public void onSaveComment(String bean)
    {
        // Builds the new comment locally from the stored user and the current time instead of
        // reloading the list.
        UserBean userBean = WaShaiApplication.getInstance().getAppPrefrences().getUserBean();
        ShowBean ShowBean = new ShowBean();
        ShowBean.setAvatar(userBean.getAvatar());
        ShowBean.setUserName(userBean.getUserName());
        ShowBean.setUserId(userBean.getUserId());
        ShowBean.setCreateDate(DateUtil.getCurrentDateToLong());
        // The text is read here, before it is cleared below, so the order of these steps matters.
        ShowBean.setContent(mEdtSubmit.getText().toString().trim());
        // A single placeholder with no data stands for "no comments" and is replaced; otherwise
        // the new comment is put at the top. This needs onRefresh to have set a list first.
        if (!commentAdapter.getItem(0).isHasData())
        {
            commentAdapter.getList().set(0, ShowBean);
        } else
        {
            commentAdapter.getList().add(0, ShowBean);
        }
        commentAdapter.notifyDataSetChanged();

        ToastUtils.showshort(getActivity(), "评论成功");

        mSrcollView.fullScroll(ScrollView.FOCUS_DOWN);
        mTvSubmit.setEnabled(true);
        mEdtSubmit.setText(null);
        // Adds one to the running badge total.
        setRedPoint(1);
        // Measures again because the comment list has grown.
        getLayoutHight();
    }

    @Override
    public void onLike(String str, boolean isSuccess)
    {

    }

    @Override
    public void onUserInfo(UserBean userBean)
    {
        // Turned back on whether or not the user info arrived; with no user info no admire request
        // is made.
        mTvAdmire.setEnabled(true);
        if (userBean != null)
            OperaHepler.getInstance(getActivity()).admire(userBean.getMiCoinCount(), mShowBean.getUserId(),
                    mShowBean.getShowkidId(), OperaHepler.AdmireType.showKid);
    }

    @Override
    public void onLoad(ArrayList<ShowBean> list)
    {

    }

    @Override
    public void onRefresh(ArrayList<ShowBean> list)
    {
        ArrayList<ShowBean> newlist = new ArrayList<>();
        if (list != null && list.size() > 0)
        {
            // More than six comments shows the first six and adds the "more" footer once; six or
            // fewer are shown in full.
            if(list.size() > 6)
            {
                for(int i = 0; i < 6; i++)
                {
                    newlist.add(list.get(i));
                }
                if (mCommentList.getFooterViewsCount() == 0)
                {
                    addCommentMoreView();
                }
            }else{
                newlist = list;
            }
        } else
        {
            // An empty or null result becomes one placeholder marked as having no data, which
            // onSaveComment later replaces.
            ShowBean bean = new ShowBean();
            bean.setHasData(false);
            newlist.add(bean);
        }
        commentAdapter.setList(newlist);
        mCommentList.setAdapter(commentAdapter);
        getLayoutHight();
    }

    @Override
    public void onErrorEvent(String string)
    {
        // This form of the error is treated as a failed comment save, so the submit button is
        // turned back on.
        ToastUtils.showshort(getActivity(), "评论失败");
        mTvSubmit.setEnabled(true);
    }

    @Override
    public void onErrorEvent(int type, String string)
    {
        // Only type 1 shows the empty page and stops any player; other types are ignored.
        if (type == 1)
        {
            showEmpty(string);
            if (mBaiDuVideoView != null)
            {
                mBaiDuVideoView.stop();
            }
        }
    }
}
