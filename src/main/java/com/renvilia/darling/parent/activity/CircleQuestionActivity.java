/*
 * Shows one topic and its replies: the topic fills a header view that sits above a paged XListView
 * of replies. initData reads the bean from the intent and makes two requests to CirclePresenter.
 * The topic details arrive in onDetalis, which replaces mBean and binds the header, and pages of
 * 10 replies arrive in onRefresh and onLoadMore. Collecting goes through the shared OperaHepler
 * instance, whose result listener updates the collect state and count. Event-bus events add a
 * newly posted reply to the list or update the coin count of the reply last opened.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.CircleQuestionAdatper;
import com.renvilia.darling.parent.adapter.ShowDetailsImageAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.event.ReplyQusetionEvent;
import com.renvilia.darling.parent.event.UpdataMiCountEvent;
import com.renvilia.darling.parent.helper.OperaHepler;
import com.renvilia.darling.parent.presenter.CirclePresenter;

import java.util.ArrayList;

import z.ld.utils.utils.CustomLinkMovementMethod;
import z.ld.utils.utils.MyClickableSpan;
import per.su.gear.widget.NoScrollListView;
import per.su.gear.widget.XListView;
import de.greenrobot.event.Subscribe;

/**
 * 话题详情
 */
public class CircleQuestionActivity extends BaseActivity implements View.OnClickListener, CirclePresenter.DetalisView, CirclePresenter.ListDataView, CirclePresenter.CreateView {

    private XListView mXListView;
    private CircleQuestionAdatper adatper;
    private CircleBean mBean;
    private CirclePresenter presenter;

    private TextView mTvQuestionTitle;
    private TextView mTvQuestionContent;

    private TextView mTvCollect;
    private TextView mTvAddanswer;
    private TextView mTvOpenDetails;
    private TextView mTvClose;
    private RelativeLayout mLayoutClose;
    private NoScrollListView mListViewQuestion;
    private LinearLayout mLayoutOpen;

    private ShowDetailsImageAdapter questionAdapter;

    /**
     * A value of 1 means the topic is collected; any other value is treated as not collected.
     */
    private int isCollect;
    private ImageView collectView;
    private int collectNubmer;
    private int pageNumber = 1;
    private boolean hasUpdata = false;
    /**
     * This is the index in the adapter's list of the reply last opened, and the coin-count event
     * uses it. It is 0 until a reply is opened.
     */
    private int mSelect;
    /**
     * The two click listeners check this flag, so each one acts only when the expanded state
     * actually changes.
     */
    private boolean isOpen = false;

    public static void launch(Context context,CircleBean bean) {
        Intent intent = new Intent(context, CircleQuestionActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_circle_question;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // The order matters: addHeadView needs the list view from initViews, and
        // initOnClickListener needs the header views that addHeadView finds.
        initViews();
        addHeadView();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mXListView = (XListView) findViewById(R.id.xListView);

        adatper = new CircleQuestionAdatper(getActivity());
        mXListView.setAdapter(adatper);

        presenter = new CirclePresenter(getActivity(), this);

        questionAdapter = new ShowDetailsImageAdapter(getActivity());

        mXListView.setPullLoadEnable(false);
    }

    private void addHeadView() {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_question_head, null);

        mTvQuestionTitle = (TextView) v.findViewById(R.id.tv_question_title);
        mTvQuestionContent = (TextView) v.findViewById(R.id.tv_question_content);

        mTvCollect = (TextView) v.findViewById(R.id.tv_collect);
        mTvAddanswer = (TextView) v.findViewById(R.id.tv_addanswer);
        mTvOpenDetails = (TextView) v.findViewById(R.id.tv_open_details);
        mLayoutClose = (RelativeLayout) v.findViewById(R.id.layout_close);
        mListViewQuestion = (NoScrollListView) v.findViewById(R.id.listView_question);
        mTvClose = (TextView)v.findViewById(R.id.tv_close);
        mLayoutOpen = (LinearLayout)v.findViewById(R.id.layout_open);

        mXListView.addHeaderView(v);
    }

    private void initOnClickListener() {
        mTvAddanswer.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);

        mLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isOpen) {
                    isOpen = true;
                    setOpenOrClose(true);
                }
            }
        });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    isOpen = false;
                    setOpenOrClose(false);
                }
            }
        });

        // Successful save_collect and cancel_collect results move the count by one. CollectOpera
        // then redraws the button and enables it again. Other operation types are ignored, and a
        // failure changes nothing.
        OperaHepler.getInstance(getActivity()).setOperaResultListener(new OperaHepler.OperaResult() {
            @Override
            public void onSuccess(Object obj, OperaHepler.OperaType type) {
                if (type == OperaHepler.OperaType.save_collect) {
                    isCollect = 1;
                    collectNubmer = collectNubmer + 1;
                    CollectOpera(collectNubmer);
                } else if (type == OperaHepler.OperaType.cancel_collect) {
                    isCollect = 0;
                    collectNubmer = collectNubmer - 1;
                    CollectOpera(collectNubmer);
                }
            }

            @Override
            public void onFailure(Object obj, OperaHepler.OperaType type) {

            }
        });

        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again at page 1 and reloads both the topic details and
                // the first page of replies.
                pageNumber = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                pageNumber++;
                getTopicListData();
            }
        });


        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replies start two rows down, so position 2 is reply 0. Clicks on earlier rows or
                // past the end are ignored.
                if (position - 2 < 0 || position - 2 >= adatper.getCount()) {
                    return;
                }
                // The placeholder row from NoData has hasData false, so clicking it does not open
                // a reply screen.
                if (adatper.getItem(position - 2).isHasData()) {
                    CircleReplyActivity.launch(getActivity(),adatper.getItem(position - 2));
                    mSelect = position - 2;
                }
            }
        });
    }

    private void initData() {
        // The bean is read from the intent again each time, so a refresh queries the topic id
        // passed at launch even after onDetalis has replaced mBean.
        mBean = (CircleBean) getIntent().getSerializableExtra("bean");
        presenter.getTopicDetails(mBean.getTopicId());
        getTopicListData();
    }

    private void getTopicListData(){
        // The page size is fixed at 10, and onRefresh treats more than 9 rows as a full page.
        presenter.getTopicCommentList(mBean.getTopicId(), pageNumber + "", "10");
    }

    private void setOpenOrClose(boolean IsOpen) {
        if (IsOpen) {
            mTvOpenDetails.setVisibility(View.GONE);
            mTvQuestionContent.setMaxLines(1000);
            mTvQuestionContent.setFilters(new InputFilter[0]);
            mTvQuestionContent.setText(mBean.getContent());
            mLayoutOpen.setVisibility(View.VISIBLE);
        } else {
            mTvOpenDetails.setVisibility(View.VISIBLE);
            mTvQuestionContent.setMaxLines(2);
            // Collapsing also caps the text at 50 characters through an input filter. The open
            // branch removes the filter and rebinds the full text.
            mTvQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            mLayoutOpen.setVisibility(View.GONE);
        }
    }

    private void BindView() {
        mTvQuestionContent.setText(mBean.getContent());

        setTopicTitle();

        // The count starts from the server value and is then kept locally by the collect listener.
        collectNubmer = mBean.getCollectCount();
        // Both branches pass the same count; only isCollect differs, and it picks the icon.
        if (mBean.getHasCollect() == 1) {
            isCollect = 1;
            CollectOpera(collectNubmer);
        } else {
            isCollect = 0;
            CollectOpera(collectNubmer);
        }

        // The image list is shown only when there are images; otherwise it keeps the visibility
        // from the layout.
        if (mBean.getImageList().size() > 0) {
            questionAdapter.setList(mBean.getImageList());
            mListViewQuestion.setAdapter(questionAdapter);
            mListViewQuestion.setVisibility(View.VISIBLE);
        }

        // The open-details link shows when content is 50 characters or longer, or when there are
        // images. For example, 30 characters with one image shows it, 30 characters with no image
        // hides it, and null content hides it.
        if (mBean.getContent() != null) {
            if (mBean.getContent().length() < 50) {
                if (mBean.getImageList().size() > 0) {
                    mTvOpenDetails.setVisibility(View.VISIBLE);
                } else {
                    mTvOpenDetails.setVisibility(View.GONE);
                }
            } else {
                mTvOpenDetails.setVisibility(View.VISIBLE);
            }
        } else {
            mTvOpenDetails.setVisibility(View.GONE);
        }

        setQuestionSize(mBean.getCommentCount());
    }

    private void setQuestionSize(int size){
       setBarTitle(size + "条回答");
    }

    private void setTopicTitle(){
        String groupName = mBean.getGroupName();

        // The group name goes in brackets before the title. Group "ab" and title "xy" give
        // "[ab]xy", and the span range 1 to 3 covers just "ab". trim changes only the ends, and
        // the string starts with "[", so these offsets still hold.
        final String str = "[" + groupName + "]" + mBean.getTitle();
        SpannableString spannableStr = new SpannableString(str.trim());
        spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_text_color_b)), 1, groupName.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the group name opens that circle's details with the current bean and closes this
        // screen.
        spannableStr.setSpan(new MyClickableSpan(getActivity()) {
            @Override
            public void onClick(View widget) {
                CircleDetailsActivity.launch(getActivity(), mBean);
                finish();
            }
        }, 1, groupName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvQuestionTitle.setText(spannableStr);
        mTvQuestionTitle.setMovementMethod(new CustomLinkMovementMethod());
    }

    private void CollectOpera(int collectCount) {
        // Enables the button again after onClick disabled it while a collect request was pending.
        mTvCollect.setEnabled(true);
        if (isCollect != 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_collect_n);
            // The bounds must be set here, because setCompoundDrawables draws the drawable at its
            // own bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvCollect.setCompoundDrawables(drawable, null, null, null);
            mTvCollect.setText(collectCount + "人收藏");
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_collect_p);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvCollect.setCompoundDrawables(drawable, null, null, null);
            mTvCollect.setText(collectCount + "人收藏");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collect:

                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                    // The button stays disabled until the OperaHepler result comes back, and the
                    // current isCollect decides between cancel and save.
                    mTvCollect.setEnabled(false);
                    if (isCollect == 1) {
                        OperaHepler.getInstance(getActivity()).canceLCollect(mBean.getTopicId());
                    } else {
                        OperaHepler.getInstance(getActivity()).saveCollect(mBean.getTopicId());
                    }
                }
                break;
            case R.id.tv_addanswer:
                if (!WaShaiApplication.getInstance().isLogin()) {
                    UserLoginActivity.launch(getActivity());
                } else {
                   CircleAddReplyActivity.launch(getActivity(),mBean);
                }
                break;
        }
    }

    @Override
    public void onDetalis(CircleBean bean) {
        // The server copy replaces the launch bean, so BindView and later actions use its fields.
        mBean = bean;
        BindView();
        showContent();
    }

    @Override
    public void onRefresh(ArrayList<CircleBean> list) {
        // A non-empty first page replaces the list, and more than 9 rows turn load-more on. An
        // empty result shows a single placeholder row instead.
        if (list.size() > 0) {
            adatper.setList(list);
            mXListView.setAdapter(adatper);

            if (list.size() > 9) {
                mXListView.setPullLoadEnable(true);
            }
        } else {
            NoData();
        }
        mXListView.stopViews();
    }

    private void NoData() {
        // The placeholder is one bean with hasData false, so item clicks skip it and a new reply
        // event overwrites it.
        ArrayList<CircleBean> list = new ArrayList<>();
        CircleBean bean = new CircleBean();
        bean.setHasData(false);
        list.add(bean);
        adatper.setList(list);
        mXListView.setAdapter(adatper);
    }

    @Override
    public void onLoadMore(ArrayList<CircleBean> list) {
        if (list != null && list.size() > 0) {
            adatper.getList().addAll(list);
            adatper.notifyDataSetChanged();
        }
        mXListView.stopViews();
    }

    @Override
    public void onCreateSuccess(CircleBean bean) {

    }

    @Override
    public void onErrorEvent(String message) {
        onRequestFailed();
    }

    @Override
    public void onErrorEvent(int taskId, String message) {
        onRequestFailed();
    }

    private void onRequestFailed() {
        // Both error callbacks come here. A failed page 3 leaves the counter at 2, so the next
        // load-more asks for page 3 again.
        if (pageNumber > 1) {
            pageNumber--;
        }
        mXListView.stopViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(UpdataMiCountEvent event) {
        // Updates the coin count of the reply at mSelect, the one last opened from this list.
        adatper.getList().get(mSelect).setMicoin(event.getMiCount());
        adatper.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(ReplyQusetionEvent event) {
        if (event.getmBean() != null) {
            CircleBean bean = event.getmBean();
            // The new reply gets the current user's name and avatar from the stored profile before
            // it is shown.
            bean.setUserName(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserName());
            bean.setAvatar(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getAvatar());

            // If there is no list yet, the reply becomes the only row. Otherwise it replaces the
            // placeholder row or is inserted above the existing replies.
            if (adatper.getList() == null) {
                ArrayList<CircleBean> list = new ArrayList<>();
                list.add(bean);
                adatper.setList(list);
                mXListView.setAdapter(adatper);
            } else {
                if (!adatper.getItem(0).isHasData()) {
                    adatper.getList().set(0, bean);
                } else {
                    adatper.getList().add(0, bean);
                }
                hasUpdata = true;
                adatper.notifyDataSetChanged();
            }

            // The bar title becomes the number of rows now in the adapter. For example, 10 loaded
            // replies plus the new one shows 11, and a replaced placeholder shows 1.
            setQuestionSize(adatper.getList().size());
        }

    }
}
