/*
 * Shows one topic's detail screen. launch() packs the topic id, title and an exit flag into the
 * Intent. initViews() builds a header view stacked above the comment list, and initData() asks the
 * TopicPrerenter for the detail and an ad. The presenter answers through the TopicDetalisView
 * callbacks: showBaseView fills the header and then requests comment page 1, while the comment,
 * like and ad callbacks update the list and counters. mReadCount, mZanCount, mCommentCount and
 * isLike hold the displayed state those callbacks change. Sharing, commenting and the icon like
 * all check detalisBean first, so they do nothing until the detail has arrived.
 */
package com.renvilia.darling.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.TopicDetalisCommentAdapter;
import com.renvilia.darling.ui.adapter.TopicDetalisRecommendAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.TopicAdBean;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCommentBean;
import com.renvilia.darling.ui.entity.TopicDetalisBean;
import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.event.LikeEvent;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.TopicPrerenter;
import com.renvilia.darling.ui.thirdapi.um.ShareUtil_5;
import com.renvilia.darling.ui.utils.ToastUtils;
import com.renvilia.darling.ui.widget.PageStatusLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import per.su.gear.control.GearImageLoad;
import per.su.gear.dialog.GearCustomDialog;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.CircleImageView;
import per.su.gear.widget.NoScrollListView;
import per.su.gear.widget.XListView;

/**
 * @Description: 话题详情
 */
public class TopicDetalisActivity extends BaseActivity implements TopicPrerenter.TopicDetalisView{
	/*ScrollView*/
	private View view;
	/**
	 * Current comment page. showBaseView always loads page 1 directly, and each load-more
	 * increments this before requesting, so the first load-more asks for page 2.
	 */
	private int page=1;
	private TextView mTvTitle;
	/**
	 * Shows read, like and comment counts through the topic_detalis_read_zan format string. It is
	 * filled first from the detail bean and later by changeZanComment.
	 */
	private TextView mTvReadZan;
	private TextView mTvAttestation;
	private CircleImageView mIvAvatar;
	private ImageView mIvAttestation;
	private TextView mTvName;
	private TextView mTvProfession;
	private TextView mTvTime;
	private WebView mWebContent;
	private TextView mTvZan;
	private TextView mTvWxCircle;
	private TextView mTvWxFriend;
	private TextView mTvQqFriend;
	private ImageView mIvAd;
	private TextView mTvTitleAd;
	/**
	 * Despite the name, this is a plain TextView that holds the ad description text.
	 */
	private TextView mWebContentAd;
	private RelativeLayout mLayoutAd;
	/**
	 * Recommended topics inside the header. Tapping an item opens that topic in another instance
	 * of this screen.
	 */
	private NoScrollListView mNsListview;
	private LinearLayout mLayoutRecommend;

	/*ListView comment*/
	private TextView mTvRedCricle;
	/**
	 * Main scrolling list. Adapter position 0 is the inflated topic header, position 1 is the "评论"
	 * label, and comments start at position 2.
	 */
	private XListView mListViewComment;
	/**
	 * A TextView used as a tap target that opens the comment dialog. showCommentDialog declares
	 * its own local EditText with the same name.
	 */
	private TextView mEdtComment;

	/*Dialog*/
	private Dialog mBaseDialog;

	private PageStatusLayout mPageStatusLayout;

	/**
	 * TopicId
	 */
	private int mTopicId;

	/**
	 *   点赞 图标
	 */
	private ImageView mIvZan;

	/**
	 *  消息图标
	 */
	private ImageView mIvMsg;

	/**
	 *  分享
	 */
	private ImageView mIvShare;

	/**
	 * Publish button of the latest comment dialog. It is disabled while a comment is being sent
	 * and re-enabled in commentSuccess.
	 */
	private TextView mTvPublish;

	/**
	 * Created once by addRightView, and only for the topic's author. The null check there keeps a
	 * second edit button from being added.
	 */
	private TextView mTvEdit;

	private String title;

	/*PRE*/
	private TopicPrerenter prerenter;

	private TopicDetalisCommentAdapter topicDetalisCommentAdapter;

	private TopicDetalisRecommendAdapter topicDetalisRecommendAdapter;

	/**
	 * Read from the "isExit" extra in initData; the launch overloads without that argument pass 1.
	 */
	private int mIsExit;

	private ShareUtil_5 mShare;




	private TextView mTvComment;
	/**
	 * These counters are copied from the detail in setTopicDetalis. like() and commentSuccess
	 * adjust them locally and hand them to changeZanComment, and finish() broadcasts mZanCount.
	 */
	private int mReadCount;
	private int mZanCount;
	private int mCommentCount;

	/**
	 * 1 when the current user has liked the topic; any other value counts as not liked. It decides
	 * between cancelLike and like on tap and is rewritten after every like() callback.
	 */
	private int isLike;

	/**
	 * Null until showBaseView stores it. It gates the share, comment and icon-like actions, and
	 * finish() posts a LikeEvent only once it is set.
	 */
	private TopicDetalisBean detalisBean;

	/**
	 * The topic id goes in "id", the title in "title" and the exit flag in "isExit", and
	 * FLAG_ACTIVITY_BROUGHT_TO_FRONT is added. Overloads without an exit flag pass 1, and those
	 * without a title pass null.
	 */
	public static void launch(Activity from, int topicId,String title, int isExit) {
		Intent intent = new Intent(from, TopicDetalisActivity.class);
		intent.putExtra("id", topicId);
		intent.putExtra("title",title);
		intent.putExtra("isExit", isExit);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		from.startActivity(intent);
	}

	public static void launch(Activity from, int topicId,String title) {
		launch(from, topicId, title, 1);
	}
	public static void launch(Activity from, int topicId) {
		launch(from, topicId, null, 1);
	}
	public static void launch(Activity from, int topicId, int isexit) {
		launch(from, topicId, null, isexit);
	}
	@Override
	public int getLayoutResId() {
		return R.layout.activity_topic_detalis;
	}
	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		// Order matters: initClickListener attaches listeners to the views that initViews looks
		// up, so initViews must run first.
		initViews();
		initClickListener();
	}

	public void initViews() {
		// The header is inflated with a null parent, so its views are found through view. The
		// bottom bar, the list and the status layout are found through the activity's own
		// findViewById.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_detalis, null);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mTvReadZan = (TextView) view.findViewById(R.id.tv_read_zan);
		mTvAttestation = (TextView)view.findViewById(R.id.tv_attestation);
		mIvAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
		mIvAttestation = (ImageView) view.findViewById(R.id.iv_attestation);
		mTvName = (TextView) view.findViewById(R.id.tv_name);
		mTvProfession = (TextView) view.findViewById(R.id.tv_profession);
		mTvTime = (TextView) view.findViewById(R.id.tv_time);
		mWebContent = (WebView) view.findViewById(R.id.tv_content);
		mTvZan = (TextView) view.findViewById(R.id.tv_zan);
		mTvWxCircle = (TextView) view.findViewById(R.id.tv_wx_circle);
		mTvWxFriend = (TextView) view.findViewById(R.id.tv_wx_friend);
		mTvQqFriend = (TextView) view.findViewById(R.id.tv_qq_friend);
		mIvAd = (ImageView) view.findViewById(R.id.iv_ad);
		mTvTitleAd = (TextView) view.findViewById(R.id.tv_title_ad);
		mWebContentAd = (TextView) view.findViewById(R.id.tv_content_ad);
		mLayoutAd = (RelativeLayout) view.findViewById(R.id.layout_ad);
		mNsListview = (NoScrollListView) view.findViewById(R.id.ns_listview);
		mLayoutRecommend = (LinearLayout) view.findViewById(R.id.layout_recommend);
		mTvRedCricle = (TextView) findViewById(R.id.tv_red_circle);
		mListViewComment = (XListView) findViewById(R.id.listView_comment);
		mEdtComment = (TextView) findViewById(R.id.edt_comment);
		mPageStatusLayout = (PageStatusLayout) findViewById(R.id.layout_pageStatus);

		mIvZan = (ImageView) findViewById(R.id.iv_zan);
		mIvMsg = (ImageView) findViewById(R.id.iv_msg);
		mIvShare = (ImageView) findViewById(R.id.iv_share);
		// This field points at the header's tv_comment. The local mTvComment declared just below
		// shadows it and is a separate, newly created section label.
		this.mTvComment = (TextView) view.findViewById(R.id.tv_comment);


		// Header order fixes the list positions: the topic header is added first and the label
		// second, so comments begin at position 2. The message icon and commentSuccess rely on
		// this through setSelectionFromTop(2,0).
		mListViewComment.addHeaderView(view);
		TextView mTvComment = new TextView(getActivity());
		mTvComment.setText("评论");
		mTvComment.setPadding(getResources().getDimensionPixelOffset(R.dimen.d20), getResources().getDimensionPixelOffset(R.dimen.d20), getResources().getDimensionPixelOffset(R.dimen.d20), getResources().getDimensionPixelOffset(R.dimen.d20));
		mTvComment.setBackgroundResource(R.color.gray_normal_p);
		mTvComment.setTextColor(getResources().getColor(R.color.app_text_color_s));
		mListViewComment.addHeaderView(mTvComment);
		// The presenter and both adapters must exist before initData, because initData calls
		// prerenter immediately.
		prerenter = new TopicPrerenter(getActivity(), this);
		topicDetalisCommentAdapter = new TopicDetalisCommentAdapter(getActivity());
		topicDetalisRecommendAdapter = new TopicDetalisRecommendAdapter(getActivity());



		 // Pull-to-refresh is turned off, so only onLoadMore fetches further comments.
		 mListViewComment.setPullRefreshEnable(false);
		initData();

		mShare = new ShareUtil_5(getActivity());

	}

	@Override
	public void finish() {
		// Posts the locally adjusted like count as a LikeEvent for EventBus subscribers. It is
		// skipped when the detail never arrived, for example after a failed request.
		if (detalisBean != null) {
			EventBus.getDefault().post(new LikeEvent(mZanCount));
		}
		super.finish();

	}

	@Override
	protected void onPause() {
		mWebContent.reload();
		super.onPause();

	}

	private void initData() {
		// Extras are read straight from getExtras(), so the screen expects to be started through
		// launch(). A missing "id" key reads as 0 through Bundle.getInt.
		mTopicId = getIntent().getExtras().getInt("id");
		mIsExit = getIntent().getExtras().getInt("isExit");

		//根据话题id，获取话题详情
		prerenter.getTopicDetalis(mTopicId);
		// Sends the ad id saved in the application object by an earlier getAd callback. getAd
		// below overwrites it with the id of the ad it shows.
		String adId = DarlingApplication.getInstance().getDetalisAd();
		prerenter.getAd(adId);
	}

	private void initClickListener() {


		mListViewComment.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {

				// The page is incremented before the request is sent. After the initial page 1 the
				// first load-more asks for page 2, and the counter is not rolled back here if that
				// request fails.
				page++;
				prerenter.getCommentList(mTopicId+"", null, 3, page);

			}
		});

		mNsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the recommend adapter directly. The two-argument launch is
				// used, so the new screen gets a null title and isExit 1.
				TopicBean bean = topicDetalisRecommendAdapter.getItem(position);
				TopicDetalisActivity.launch(getActivity(), bean.getId());
			}
		});

		mListViewComment.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mTvWxFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWX();
			}
		});

		mTvWxCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWXC();
			}
		});

		mTvQqFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareQQ();
			}
		});

		mTvZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点赞
				if (DarlingApplication.getInstance().getAppPrefrences().isLogined()) {
					// Both like controls stay disabled until the like() callback re-enables them,
					// which blocks repeated requests. Unlike the icon handler, this path checks
					// neither detalisBean nor status.
					mTvZan.setEnabled(false);
					mIvZan.setEnabled(false);
					// A value of 1 means the topic is already liked, so a tap cancels the like;
					// any other value sends a like.
					if (isLike	== 1) {
						//取消
						prerenter.cancelLike(mTopicId);


					} else {
						//点赞
						prerenter.like(mTopicId);

					}
				} else {
					// When the user is not logged in, only the login screen opens and nothing is
					// sent.
					AccountLoginActivity.launch(getActivity());
				}
			}
		});

		mIvZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点赞
				if (DarlingApplication.getInstance().getAppPrefrences().isLogined()) {

					if (detalisBean == null) return;
					// Status 1 counts as published. Any other status shows a toast and sends no
					// request.
					if (detalisBean.getDetail().getStatus() != 1) {
						//非已发布的话题 不可点赞
						ToastUtils.showshort(getActivity(), "该话题未通过审核,暂不支持点赞!");
					} else {
						mTvZan.setEnabled(false);
						mIvZan.setEnabled(false);
						if (isLike	== 1) {
							//取消
							prerenter.cancelLike(mTopicId);
						} else {
							//点赞
							prerenter.like(mTopicId);
						}
					}
				} else {
					AccountLoginActivity.launch(getActivity());
				}
			}
		});

		// Scrolls the list so position 2, the first comment row after the two headers, sits at the
		// top.
		mIvMsg.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onClick(View v) {
				//跳转到评论
				mListViewComment.setSelectionFromTop(2,0);
			}
		});

		mIvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//分享到所有平台
				showShareAllDialog();

			}
		});

		mEdtComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writing a comment requires a login, a loaded detail and status 1. Only when all
				// three hold does the dialog open.
				if (DarlingApplication.getInstance().getAppPrefrences().isLogined()) {

					if (detalisBean == null) return;
					if (detalisBean.getDetail().getStatus() != 1) {
						//非已发布的话题 不可评论
						ToastUtils.showshort(getActivity(), "该话题未通过审核,暂不支持评论!");
					} else {
						showCommentDialog();
					}

				} else {
					AccountLoginActivity.launch(getActivity());
				}
			}
		});
	}

	/**
	 * Builds the thumbnail URL: the default logo on SERVER_URL, or, when the topic has images, the
	 * first entry of the comma-separated list prefixed with ROOT_URL. A slash is added when the
	 * entry lacks one, so "a/b.jpg,c.jpg" gives ROOT_URL + "/a/b.jpg". The shared link is
	 * SERVER_URL + "/api/topic/share?topicId=" + id.
	 */
	private void shareQQ() {
		if (detalisBean == null) return;

		if (detalisBean.getDetail().getStatus() != 1) {
			//非已发布的话题 不可分享
			ToastUtils.showshort(getActivity(), "该话题未通过审核,暂不支持分享!");
		} else {
			String img = BaseApi.SERVER_URL + "/uploadFiles/uploadImgs/darling_logo.png";
			if (detalisBean.getDetail().getImage() != null) {
				img = detalisBean.getDetail().getImage().split(",")[0];
				if (img.startsWith("/")) {
					img = BaseApi.ROOT_URL + img;
				} else {
					img = BaseApi.ROOT_URL + "/" + img;
				}
			}
			mShare.shareQQ(detalisBean.getDetail().getTitle(), BaseApi.SERVER_URL + "/api/topic/share?topicId=" + detalisBean.getDetail().getId(), img);
		}
	}

	/**
	 * Same status check and image and link building as shareQQ; only the mShare method called
	 * differs.
	 */
	private void shareWXC() {
		if (detalisBean == null) return;

		if (detalisBean.getDetail().getStatus() != 1) {
			//非已发布的话题 不可分享
			ToastUtils.showshort(getActivity(), "该话题未通过审核,暂不支持分享!");
		} else {
			String img = BaseApi.SERVER_URL + "/uploadFiles/uploadImgs/darling_logo.png";
			if (detalisBean.getDetail().getImage() != null) {
				img = detalisBean.getDetail().getImage().split(",")[0];
				if (img.startsWith("/")) {
					img = BaseApi.ROOT_URL + img;
				} else {
					img = BaseApi.ROOT_URL + "/" + img;
				}
			}
			mShare.shareWxCircle(detalisBean.getDetail().getTitle(), BaseApi.SERVER_URL + "/api/topic/share?topicId=" + detalisBean.getDetail().getId(), img);
		}
	}

	/**
	 * Same building as shareQQ, ending in mShare.shareWx instead.
	 */
	private void shareWX() {
		if (detalisBean == null) return;
		if (detalisBean.getDetail().getStatus() != 1) {
			//非已发布的话题 不可分享
			ToastUtils.showshort(getActivity(), "该话题未通过审核,暂不支持分享!");
		} else {
			String img = BaseApi.SERVER_URL + "/uploadFiles/uploadImgs/darling_logo.png";
			if (detalisBean.getDetail().getImage() != null) {
				img = detalisBean.getDetail().getImage().split(",")[0];
				if (img.startsWith("/")) {
					img = BaseApi.ROOT_URL + img;
				} else {
					img = BaseApi.ROOT_URL + "/" + img;
				}
			}
			mShare.shareWx(detalisBean.getDetail().getTitle(), BaseApi.SERVER_URL + "/api/topic/share?topicId=" + detalisBean.getDetail().getId(), img);
		}
	}


	/**
	 * Adds the "编辑" head-bar button. Margins are set only after addRightItem, because a view has
	 * no layout params until it is added to a parent. The cast requires the head bar to give it
	 * LinearLayout params.
	 */
	private void addRightView() {
		if (mTvEdit == null) {
			mTvEdit = new TextView(getActivity());
			mTvEdit.setText("编辑");
			mTvEdit.setGravity(Gravity.CENTER);
			mTvEdit.setTextAppearance(getActivity(), R.style.app_text_body_z);
			mTvEdit.setTextColor(getActivity().getResources().getColor(R.color.app_text_color_b));
			mTvEdit.setPadding(30,0,30,0);
			mTvEdit.setBackgroundResource(R.drawable.shape_semiccircle_white_gary);
			mTvEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The button is added during showBaseView, so by the time it can be tapped
					// detalisBean has been stored.
					PublishActivity.launch(getActivity(),detalisBean.getDetail());
				}
			});
			getHeadBarView().addRightItem(mTvEdit);
			((LinearLayout.LayoutParams)mTvEdit.getLayoutParams()).setMargins(10,10,10,10);
		}
	}

	@Override
	public void showBaseView(TopicDetalisBean bean) {
		// setTopicDetalis may return early with an empty-state page for a non-author's unpublished
		// topic. Even then, detalisBean is still stored and comments are still requested below.
		setTopicDetalis(bean);
		detalisBean =bean;
		//获取评论列表
		prerenter.getCommentList(mTopicId+"", null, 3, 1);
	}

	@Override
	public void showCommentList(ArrayList<TopicCommentBean> topicCommentBeans) {
		// Replaces the whole list and sets the adapter again. showCommentEmpty does the same when
		// there are no comments.
		topicDetalisCommentAdapter .setList(topicCommentBeans);
		mListViewComment.setAdapter(topicDetalisCommentAdapter );
	}

	@Override
	public void loadMoreCommentList(ArrayList<TopicCommentBean> topicCommentBeans) {
		// Appends to the list returned by getList and then notifies the adapter, keeping the
		// current scroll position.
		topicDetalisCommentAdapter.getList().addAll(topicCommentBeans);
		topicDetalisCommentAdapter.notifyDataSetChanged();
	}

	/**
	 * Code 1 means the like succeeded; any other code is treated as a successful cancel. Both
	 * controls are re-enabled first, whatever the result.
	 */
	@Override
	public void like(int code) {
		//取消和点赞
		mTvZan.setEnabled(true);
		mIvZan.setEnabled(true);
		// Parses the displayed number; within this class mTvZan text is only set to integer
		// strings. For example, "5" becomes "6" after a like or "4" after a cancel.
		int i = Integer.valueOf(mTvZan.getText().toString());
		if (code == 1) {
			//点赞成功
			isLike(true);
			i++;
			isLike = 1;
			// mZanCount moves with the button number, so the read/like/comment line shows the same
			// like count.
			mZanCount++;
			changeZanComment(mReadCount, mZanCount, mCommentCount);
		} else {
			//取消成功
			isLike(false);
			i--;
			isLike = 0;
			mZanCount--;
			changeZanComment(mReadCount, mZanCount, mCommentCount);
		}
		mTvZan.setText(i+"");
	}

	@Override
	public void showCommentEmpty(boolean isShow) {
		// With no comments, one placeholder bean with dataType 1 is installed, which
		// commentSuccess later replaces. stopViews runs in both cases, ending the list's loading
		// state.
		if (isShow) {
			ArrayList<TopicCommentBean> list =new ArrayList<TopicCommentBean>();
			TopicCommentBean b = new TopicCommentBean();
			b.setDataType(1);
			list.add(b);
			topicDetalisCommentAdapter .setList(list);
			mListViewComment.setAdapter(topicDetalisCommentAdapter );
		}
		mListViewComment.stopViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void commentSuccess(TopicCommentBean bean) {
		// Dismisses and re-enables the controls of the most recently created comment dialog.
		mBaseDialog.dismiss();
		mTvPublish.setEnabled(true);
		UserBean userBean = DarlingApplication.getInstance().getDataProvider().getUser();
		ParentBean parentBean = ClientPrefrences.getParenter(getActivity());
		// Avatar and name come from the saved ParentBean when one exists. The level always comes
		// from the data provider's user.
		if (parentBean != null) {
			bean.setAvatar(parentBean.getAvatar());
			bean.setUsername(parentBean.getName());
		}
		bean.setLeve(userBean.getLevel());
		// get(0) needs the adapter list to hold at least one item. A dataType-1 placeholder is
		// replaced in place; otherwise the new comment is inserted first.
		if ( topicDetalisCommentAdapter.getList().get(0).getDataType() == 1) {
			topicDetalisCommentAdapter.getList().set(0, bean);
		} else {
			topicDetalisCommentAdapter.getList().add(0, bean);
		}
		topicDetalisCommentAdapter.notifyDataSetChanged();
		// Jumps to position 2, where the new comment now sits under the two headers.
		mListViewComment.setSelectionFromTop(2,0);
		// Only the read/like/comment line is refreshed here; the mTvRedCricle badge keeps its
		// earlier value.
		mCommentCount++;
		changeZanComment(mReadCount, mZanCount, mCommentCount);
	}

	@Override
	public void getAd(TopicAdBean bean) {
		// A final copy so the click listener below can use the bean.
		final TopicAdBean adBean = bean;
		if (bean != null) {
			mLayoutAd.setVisibility(View.VISIBLE);
			String img =bean.getImages();
			//请求广告图片
			GearImageLoad.getSingleton(getActivity()).load(img, mIvAd, R.mipmap.image_defult_226_140);
			mTvTitleAd.setText(bean.getTitle());
			mWebContentAd.setText(bean.getDescription());
			// Saves the shown ad id in the application object, where the next detail screen's
			// initData reads it.
			DarlingApplication.getInstance().setDetalisAd(bean.getId()+"");

			mLayoutAd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转广告网页
					if (!TextUtils.isEmpty(adBean.getUrl())) {
						HTMLActivity.launch(getActivity(), adBean.getTitle(), adBean.getUrl());
						prerenter.click(adBean.getId() + "");
					}
				}
			});
		} else {
			mLayoutAd.setVisibility(View.GONE);
		}

	}

	@Override
	public void Error(String message) {
		// Shows the failure state with the presenter's message. The listener passed in has an
		// empty body, so tapping it starts no new request.
		mPageStatusLayout.showFailed(message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}




	/**
	 * The viewer counts as the author when the author id, as a string, equals the current user id;
	 * authors get the edit button and see the topic in any status. Other viewers stop at status 0,
	 * 2 or 3 with an empty-state message, leaving the header unfilled; status 1 and other values
	 * continue.
	 */
	private void setTopicDetalis(final TopicDetalisBean bean) {
		String myUserId = DarlingApplication.getInstance().getDataProvider().getUserId();
		if ((bean.getDetail().getAuthorId() + "").equals(myUserId)) {
			addRightView();
		} else {
			if (bean.getDetail().getStatus() == 0) {
				showEmpty("该话题未通过审核,暂时不支持查看!");
				return ;
			}

			if ( bean.getDetail().getStatus() == 2) {
				showEmpty("该话题已下线!");
				return ;
			}

			if ( bean.getDetail().getStatus() == 3) {
				showEmpty("该话题审核未通过");
				return ;
			}
		}





		// The server counts are saved here, so later like and comment callbacks count up or down
		// from them.
		mReadCount = bean.getDetail().getReadCount();
		mZanCount = bean.getDetail().getLikeCount();
		mCommentCount = bean.getDetail().getCommentCount();

		//设置分享
		mShare.initShare(bean.getDetail().getId()+"");

		setBarTitle(bean.getDetail().getCategoryName());
		mTvTitle.setText(bean.getDetail().getTitle());

		// The format string takes three integers in read, like, comment order, the same order
		// changeZanComment passes.
		String readZanFormat = getString(R.string.topic_detalis_read_zan);
		mTvReadZan.setText(String.format(
				readZanFormat,
				bean.getDetail().getReadCount(),
				bean.getDetail().getLikeCount(),
				bean.getDetail().getCommentCount()
		)) ;

		if (TextUtils.isEmpty(bean.getDetail().getAuthorName())) {
			mTvName.setText("佚名");
		} else {
			mTvName.setText(bean.getDetail().getAuthorName());
		}

		if (TextUtils.isEmpty(bean.getDetail().getJob())) {
			mTvProfession.setText("普通用戶");
		} else {
			mTvProfession.setText(bean.getDetail().getJob());
		}

		mTvTime.setText(DateUtil.getDate(bean.getDetail().getCreateDate(), DateStyle.MM_DD_HH_MM));
		String labs ;
		// Label strings longer than two characters have their commas turned into spaces, so
		// "12,15" shows as "12 15". Shorter or null values are shown as they are.
		if (bean.getDetail().getLabelIds() !=null && bean.getDetail().getLabelIds().length()>2) {
			labs =  bean.getDetail().getLabelIds().replaceAll(",", " ");
		} else {
			labs = bean.getDetail().getLabelIds();
		}
		mTvAttestation.setText(labs);
		// 图片宽度适配屏幕
		String content =bean.getDetail().getContent().replaceAll("<img(.*?)>", "<img style=\"max-width: 100%;\"$1>").replaceAll("width *= *\".*?\"", "width=\"100%\"");
 		// The content rewrite above stretches images to the screen: <img src="a" width="600">
 		// becomes <img style="max-width: 100%;" src="a" width="100%">. The second replace also
 		// sets any other width="..." attribute in the HTML to 100%.
 		mWebContent.getSettings().setDefaultTextEncodingName("UTF -8");

		mWebContent.getSettings().setJavaScriptEnabled(true);

		mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// With a null base URL the WebView loads the page as about:blank, so relative paths in the
		// content are not resolved against any server.
		mWebContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

		mTvZan.setText(bean.getDetail().getLikeCount()+"");
		// A null recommend list hides the section. An empty list shows a single placeholder bean
		// with dataType 1; otherwise the list is shown directly.
		if (bean.getRecommendList() !=null) {
			mLayoutRecommend.setVisibility(View.VISIBLE);
			if (bean.getRecommendList().size() == 0) {
				TopicBean mTbean = new TopicBean();
				mTbean.setDataType(1);
				ArrayList<TopicBean> list = new  ArrayList<TopicBean>();
				list.add(mTbean);
				topicDetalisRecommendAdapter.setList(list);
				mNsListview.setAdapter(topicDetalisRecommendAdapter);
			}else{
				topicDetalisRecommendAdapter.setList(bean.getRecommendList());
				mNsListview.setAdapter(topicDetalisRecommendAdapter);
			}
		} else {
			mLayoutRecommend.setVisibility(View.GONE);
		}


		mIvAvatar.setUseDefaultStyle(false);
		if (!TextUtils.isEmpty(bean.getDetail().getAuthorAvatar())) {
			GearImageLoad.getSingleton(getActivity()).load(bean.getDetail().getAuthorAvatar(),mIvAvatar ,R.mipmap.image_defult_avatar);
		} else {
			mIvAvatar.setImageResource(R.mipmap.image_defult_avatar);
		}

		// Levels 1 to 3 pick a badge icon; any other level leaves mIvAttestation as the layout set
		// it.
		switch (bean.getDetail().getLevel()) {
			case 1:
				mIvAttestation.setImageResource(R.mipmap.ic_s_v);
				break;
			case 2:
				mIvAttestation.setImageResource(R.mipmap.ic_l_v);
				break;
			case 3:
				mIvAttestation.setImageResource(R.mipmap.ic_g_v);
				break;
		}

		// The red badge appears only for a positive comment count and shows that number.
		if ( bean.getDetail().getCommentCount() >0) {
			mTvRedCricle.setVisibility(View.VISIBLE);
			mTvRedCricle.setText(bean.getDetail().getCommentCount()+"");
		}else {
			mTvRedCricle.setVisibility(View.GONE);
		}

		//判断是否点赞
		isLike = bean.getDetail().getHasLike();
		// isLike(boolean) only swaps icons; the int field set just above is what the like handlers
		// read.
		if (isLike == 1) {
			isLike(true);
		}else {
			isLike(false);
		}

		// Avatar and name open the author's page only when an author name exists. Entries shown as
		// "佚名" do nothing on tap.
		mIvAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(bean.getDetail().getAuthorName())) {
					UserOrganizationActivity.launch(getActivity(),bean.getDetail().getAuthorId());
				}
			}
		});

		mTvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(bean.getDetail().getAuthorName())) {
					UserOrganizationActivity.launch(getActivity(),bean.getDetail().getAuthorId());
				}
			}
		});
	}




	/**
	 * Builds a new full-width dialog at the bottom of the screen on each call and overwrites
	 * mBaseDialog and mTvPublish. Empty text shows a toast and sends nothing. Otherwise the
	 * publish button disables itself and calls publishComment with the topic id and 0.
	 */
	private void showCommentDialog() {

		mBaseDialog = new Dialog(getActivity(), R.style.NoTitleDialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment, null);
		// This local EditText shadows the mEdtComment field inside this method.
		final EditText mEdtComment = (EditText) view.findViewById(R.id.edt_connent);
		mTvPublish = (TextView) view.findViewById(R.id.tv_publish);
		mEdtComment. setFocusable(true);
		mBaseDialog.setContentView(view);
		Window window = mBaseDialog.getWindow();
		window.getWindowManager();

		// Width and height changes take effect once these attributes are written back with
		// setAttributes.
		WindowManager.LayoutParams lp = mBaseDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


		mBaseDialog.getWindow().setAttributes(lp);
		mBaseDialog.setCanceledOnTouchOutside(true);

		window.setGravity(Gravity.BOTTOM);
		mBaseDialog.show();

		mTvPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mEdtComment.getText().toString();
				if (TextUtils.isEmpty(content)) {
					ToastUtils.showlong(getActivity(), "请输入评论内容。");
				} else {
					mTvPublish.setEnabled(false);
					prerenter.publishComment(mTopicId, content, 0);
				}
			}
		});

		mEdtComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the background changes here, green shape for non-empty text and grey for
				// empty. Whether the button is enabled is decided in its click handler.
				if (!TextUtils.isEmpty(s.toString())) {
					mTvPublish.setBackgroundResource(R.drawable.shape_semiccircle_green_n);
				} else {
					mTvPublish.setBackgroundResource(R.drawable.shape_semiccircle_grey);
				}
			}
		});

		
	}



	/**
	 * Only the icons change: the bottom-bar icon and the top compound drawable of mTvZan.
	 * setBounds is needed because setCompoundDrawables draws nothing for a drawable without
	 * bounds.
	 */
	private void isLike(boolean isLike) {
		if (isLike) {
			//点赞
			mIvZan.setImageResource(R.mipmap.ic_zan_p);
			Drawable drawable = getResources().getDrawable(R.mipmap.ic_zan_l_p);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTvZan.setCompoundDrawables(null, drawable, null, null);
		} else {
			//取消
			mIvZan.setImageResource(R.mipmap.ic_h_zan);
			Drawable drawable = getResources().getDrawable(R.mipmap.ic_zan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTvZan.setCompoundDrawables(null, drawable, null, null);;
		}

		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Re-renders the counters line from the given values. For example, read 10, zan 3 and comment
	 * 2 fill the format's three slots in that order.
	 */
	private void changeZanComment(int read, int zan, int comment) {
		String readZanFormat = getString(R.string.topic_detalis_read_zan);
		mTvReadZan.setText(String.format(
				readZanFormat,
				read,
				zan,
				comment
		));
	}

	/**
	 * Opens a bottom-up GearCustomDialog with three share buttons. Each button calls its share
	 * method and then dismisses the dialog, so it also closes when the share method only shows the
	 * unpublished toast or returns for a null detail.
	 */
	private void showShareAllDialog() {

		/** 引入视图布局 */
		LayoutInflater inflater = getLayoutInflater();
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_share_topic, null);

		TextView mTvWXC = (TextView) view.findViewById(R.id.tv_share_circle);
		TextView  mTvWX = (TextView) view.findViewById(R.id.tv_share_wx);
		TextView mTvQQ = (TextView) view.findViewById(R.id.tv_share_qq);

		final Dialog dialog = new GearCustomDialog.Builder(getActivity())
				.setContentView(view)
				.setBottomUp(true)
				.create();

		mTvWX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWX();
				dialog.dismiss();
			}
		});

		mTvWXC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWXC();
				dialog.dismiss();
			}
		});

		mTvQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareQQ();
				dialog.dismiss();
			}
		});


		dialog.show();
	}
}
