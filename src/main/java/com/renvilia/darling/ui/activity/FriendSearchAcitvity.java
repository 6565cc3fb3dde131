/*
 * Searches users as a keyword is typed and pages through the results with load-more. Each accepted
 * text change clears the shown results, cancels results still waiting to be applied, resets the
 * page to 1 and asks the presenter for the first page. Load-more asks for the next page with the
 * last keyword. The presenter answers through showFriendList, which applies results one second
 * later on mHandler, or through Failure, which puts the message in the tip view. keyWord, page and
 * mHandler are shared by the text watcher, the load-more listener and the result callback, so the
 * order in which they are updated decides which results appear.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.FriendSearchAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.FriendBean;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class FriendSearchAcitvity extends BaseActivity implements MainStudentPrerenter.FriendView {

    private EditText mEdtSearch;
    private XListView mXListView;
    private MainStudentPrerenter prerenter;
    private FriendSearchAdapter friendSearchAdapter;
    private TextView mTvTpis;
    private String keyWord;
    private Search_Status mSearchStatus;
    /**
     * One-based number of the last page requested. It is read by showFriendList to decide between
     * replacing and appending results.
     */
    private int page = 1;

    /**
     * Each state selects the tip view's visibility and text in setTipsContent.
     */
    public enum Search_Status {
        loading, //正在搜索中
        empty, //搜索为空
        success, //搜索成功
        error //错误提示
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, FriendSearchAcitvity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_friend_serach;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        initViews();

        initOnClickListener();
    }

    public void initViews() {

        mEdtSearch = (EditText) findViewById(R.id.edt_search);
        mXListView = (XListView) findViewById(R.id.xListView);
        mTvTpis = (TextView) findViewById(R.id.tv_tips);

        prerenter = new MainStudentPrerenter(getActivity(), this);

        friendSearchAdapter = new FriendSearchAdapter(getActivity());

        //禁用下拉刷新
        mXListView.setPullRefreshEnable(false);
    }

    private void initOnClickListener() {
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text, or text holding any space, is ignored entirely: no request is sent
                // and the previous keyword and page stay. For example, typing "ab c" sends
                // nothing.
                if (TextUtils.isEmpty(s.toString()) || s.toString().contains(" ")) {
                    return;
                }

                // Old results are cleared at once, so the previous keyword's rows are not shown
                // while the new search is loading.
                if (null != friendSearchAdapter.getList()
                        && friendSearchAdapter.getList().size() != 0) {
                    friendSearchAdapter.getList().clear();
                    friendSearchAdapter.notifyDataSetChanged();
                }

                keyWord = s.toString();

                friendSearchAdapter.setKeyWord(s.toString());

                mHandler.removeCallbacksAndMessages(null);
                // The page is reset before the request, so the response for the new keyword
                // reaches showFriendList with page 1 and replaces the list instead of appending to
                // it.
                page = 1;
                prerenter.searchFriend(s.toString(), 1);

                setTipsContent(Search_Status.loading, null);

            }
        });


        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent, so the response is matched to
                // the new page number. For example, after page 1, load-more sends page 2 and its
                // rows are appended.
                page++;
                prerenter.searchFriend(keyWord, page);
            }
        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position is shifted down by one before indexing the adapter, unlike
                // the organization list, which uses the position directly.
                UserOrganizationActivity.launch(FriendSearchAcitvity.this
                        .getActivity(), friendSearchAdapter
                        .getItem(position - 1).getUserId());
            }
        });
    }

    /**
     * Created with the activity on the main thread, so its delayed runnables run on the UI thread.
     * The text watcher clears its queue to cancel results still waiting.
     */
    Handler mHandler = new Handler();

    @Override
    public void showFriendList(final ArrayList<FriendBean> list) {

        final ArrayList<FriendBean> mList = list;
        final int resultPage = page;


        // Results are applied after a one second delay, while the list's loading views are stopped
        // at once below. The page is taken when the response arrives, and a new keyword drops
        // results still waiting here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // An empty first page clears the shown results, and the tip then names the
                // current keyword; an empty later page changes nothing.
                if (list.size() == 0 && resultPage == 1) {

                    setTipsContent(Search_Status.empty, keyWord);

                    if (null != friendSearchAdapter.getList()) {
                        friendSearchAdapter.getList().clear();
                        friendSearchAdapter.notifyDataSetChanged();
                    }

                } else if (list.size() != 0) {

                    // Page 1 installs the list and reattaches the adapter. Later pages add to the
                    // adapter's existing list, which exists only because an earlier page-1
                    // response set it. For example, 10 rows on page 1 followed by 10 rows on page
                    // 2 show 20 rows.
                    if (resultPage == 1) {
                        friendSearchAdapter.setList(mList);
                        mXListView.setAdapter(friendSearchAdapter);
                    } else {
                        friendSearchAdapter.getList().addAll(mList);
                        friendSearchAdapter.notifyDataSetChanged();
                    }

                    setTipsContent(Search_Status.success, null);
                }
            }
        }, 1000);


        // The list's loading views are stopped at once, so they are no longer shown during the
        // one-second wait before rows appear.
        mXListView.stopViews();
    }

    @Override
    public void addFriendSuccess() {

    }

    @Override
    public void deleteFriendSuccess() {

    }

    @Override
    public void Failure(String message) {

        setTipsContent(Search_Status.error, message);
    }


    /**
     * Loading and error show the tip, and success hides it. Empty fills the keyword into the
     * template, so the keyword "li" gives 未搜索到关于 “li” 的用户, and a null text is printed as "null".
     */
    private void setTipsContent(Search_Status status, String text) {
        switch (status) {
            case loading:
                mTvTpis.setVisibility(View.VISIBLE);
                mTvTpis.setText("正在搜索中...");
                break;

            case empty:
                mTvTpis.setVisibility(View.VISIBLE);
                String emptystr = "未搜索到关于 “%1$s” 的用户";
                mTvTpis.setText(String.format(emptystr, text));
                break;
            case success:
                mTvTpis.setVisibility(View.GONE);
                break;
            case error:
                mTvTpis.setVisibility(View.VISIBLE);
                mTvTpis.setText(text);
                break;
        }
    }
}
