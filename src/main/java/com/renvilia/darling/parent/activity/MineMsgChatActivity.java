/*
 * Shows the message thread with one user for one notification and sends new messages to that user.
 * Pages of ten messages come from getMessageList. Page 1 replaces the list, and each pull-down
 * fetches the next page and inserts it above the current rows. A message is sent with sendMessage.
 * On success, a bean is built from the stored user profile and appended locally, with no reload.
 * The presenter gets no view, and only its API object is used, with Rx subscribers declared here.
 * initViews must run before initData because getData uses the adapter, the list and the edit box.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.MineMsgChatAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.MsgBean;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import rx.Subscriber;

import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.XListView;

public class MineMsgChatActivity extends BaseActivity {
    private XListView mXListView;
    private EditText mEdtContent;
    private TextView mTvPublish;
    private MineMsgChatAdapter adapter;
    private UserInfoPresenter presenter;
    /**
     * Pull-down raises this page number, and a failed request lowers it back.
     */
    private int pageNumber = 1;
    private String targetId;
    private String notifyId;
    private String targetName;

    public static void launch(Context context, String targetId, String notifyId, String targetName) {
        Intent intent = new Intent(context, MineMsgChatActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("notifyId", notifyId);
        intent.putExtra("targetName", targetName);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_msg_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the value is in place while the base class builds the
        // screen.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mXListView = (XListView) findViewById(R.id.xListView);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        // Load-more is off because earlier pages are fetched by pull-to-refresh instead.
        mXListView.setPullLoadEnable(false);
        // No view is passed because the replies to this screen's requests are handled by the
        // subscribers in this class.
        presenter = new UserInfoPresenter(getActivity(),null);
        adapter = new MineMsgChatAdapter(getActivity());
        // Publish starts greyed out and disabled until the edit box holds text.
        controlPublishBtn(false);
    }

    private void initData() {
        targetId = getIntent().getStringExtra("targetId");
        targetName = getIntent().getStringExtra("targetName");
        notifyId = getIntent().getStringExtra("notifyId");
        // Runs after the extras are read, because the request needs targetId and notifyId.
        getData();
        setBarTitle(targetName + "的消息");
    }

    private void initOnClickListener() {
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down asks for the next page number, and onNext inserts those items above
                // the current rows.
                pageNumber = pageNumber + 1;
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void publish() {

        final String msg = mEdtContent.getText().toString().trim();
        // Disabled while the send is in flight. Both onError and onNext enable it again.
        mTvPublish.setEnabled(false);
        presenter.getUserApi().sendMessage("" + targetId, msg).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mTvPublish.setEnabled(true);

            }

            @Override
            public void onNext(String response) {
                mTvPublish.setEnabled(true);
                // The sent message is shown by building a bean locally from the text and the
                // stored user's avatar and id, with the current time.
                MsgBean msgBean = new MsgBean();
                msgBean.setStatus(0);
                msgBean.setAvatar(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getAvatar());
                msgBean.setMsg(msg);
                msgBean.setUserId(Integer.valueOf(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId()));
                msgBean.setCreateDate(DateUtil.getCurrentDateToLong());
                // The list is still null when no page has ever filled the adapter, for example
                // when page 1 came back empty. In that case the first sent message creates the
                // list and attaches the adapter.
                if (adapter.getList() == null) {
                    ArrayList<MsgBean> list = new ArrayList<MsgBean>();
                    list.add(msgBean);
                    adapter.setList(list);
                    mXListView.setAdapter(adapter);
                } else {
                    adapter.getList().add(msgBean);
                    adapter.notifyDataSetChanged();
                }
                // Clearing the box fires afterTextChanged with empty text, which greys out publish
                // again.
                mEdtContent.setText(null);
            }
        });
    }

    private void getData() {
        // The page size is fixed at "10", and the page number is sent as a string.
        presenter.getUserApi().getMessageList(targetId, notifyId, pageNumber + "", "10").subscribe(new Subscriber<BaseListResultBean<MsgBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The page number is stepped back so the next pull-down retries the same page.
                if (pageNumber > 1) {
                    pageNumber = pageNumber - 1;
                }
                mXListView.stopViews();
            }

            @Override
            public void onNext(BaseListResultBean<MsgBean> result) {
                // Page 1 replaces the adapter contents and scrolls. An empty page 1 leaves the
                // list unset.
                if (pageNumber == 1) {
                    if (result.getList().size() > 0) {
                        adapter.setList(result.getList());
                        mXListView.setAdapter(adapter);
                        mXListView.setSelection(mXListView.getBottom());
                    }
                } else {
                    if (result.getList().size() > 0) {
                        // Later pages are inserted at index 0, so a page of 10 items fills indexes
                        // 0 to 9 and pushes the existing rows down.
                        adapter.getList().addAll(0, result.getList());
                        adapter.notifyDataSetChanged();
                    }
                }
                mXListView.stopViews();
            }
        });

        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables publish, and an empty box disables it.
                if (TextUtils.isEmpty(s.toString())) {
                    controlPublishBtn(false);
                } else {
                    controlPublishBtn(true);
                }

            }
        });
    }

    /**
     * The background and the enabled state change together, so the look always matches whether the
     * button can be tapped.
     */
    private void controlPublishBtn(boolean iseable) {
        if (iseable) {
            mTvPublish.setBackgroundResource(R.drawable.shape_circle_y);
            mTvPublish.setEnabled(true);
        } else {
            mTvPublish.setBackgroundResource(R.drawable.shape_circle_c);
            mTvPublish.setEnabled(false);
        }
    }

}
