/*
 * Searches circle topics as the user types and keeps a search history stored in AppPreferences.
 * Each non-empty text change hides the history, sets keyWord, resets to page 1 and calls
 * CirclePresenter.searchTopicList. Results arrive through the ListDataView callbacks onRefresh and
 * onLoadMore. Clearing the box shows the history again. The history is loaded in initData, edited
 * while typing, and stored back in onPause and when the footer clear item is tapped.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.CircleContentAdapter;
import com.renvilia.darling.parent.adapter.HistoryAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.presenter.CirclePresenter;
import com.renvilia.darling.parent.widget.SearchTipsView;
import com.renvilia.darling.parent.widget.SearchView;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

/**
 * Desc   : 主题内容搜索
 */
public class CircleContentSearchActivity extends BaseActivity implements CirclePresenter.ListDataView {
    private SearchView mEdtSearch;
    private SearchTipsView mTvTips;
    private ListView mHistorylist;
    private TextView mTvNoSearch;

    private XListView mXListView;

    /**
     * Stored search keywords in insertion order; the oldest entry is at index 0.
     */
    private ArrayList<String> historyList;

    private HistoryAdapter adapter;
    private CircleContentAdapter contentAdapter;

    private CirclePresenter presenter;

    /**
     * Page sent by getSearchData; load more increments it and a refresh or new text resets it to
     * 1.
     */
    private int pageNumber = 1;

    /**
     * Last non-empty search text; it stays set after the box is cleared and is shown in the tips.
     */
    private String keyWord = "";
    /** The keyword this typing stored last; cleared with the box. */
    private String typedKeyWord;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CircleContentSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("搜索");
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mEdtSearch = (SearchView) findViewById(R.id.edt_search);
        mTvTips = (SearchTipsView) findViewById(R.id.tv_tips);

        mHistorylist = (ListView) findViewById(R.id.historylist);
        mXListView = (XListView) findViewById(R.id.xListView);
        // Load more stays off until onRefresh receives a page of more than 9 results.
        mXListView.setPullLoadEnable(false);

        mTvNoSearch = (TextView) findViewById(R.id.tv_no_search);

        adapter = new HistoryAdapter(getActivity());
        contentAdapter = new CircleContentAdapter(getActivity());
        presenter = new CirclePresenter(getActivity(), this);

    }

    private void initData() {
        // A null stored history becomes an empty list, so later adds and the clear action have a
        // list to work on.
        historyList = AppPreferences.getInstance(getActivity()).getCircleSearchKey();
        if (historyList != null) {
            if (historyList.size() > 0) {
                isShowHistory(true);
                mTvNoSearch.setVisibility(View.GONE);
            } else {
                mTvNoSearch.setVisibility(View.VISIBLE);
            }
        } else {
            historyList = new ArrayList<>();
            mTvNoSearch.setVisibility(View.VISIBLE);
        }
    }

    private void initOnClickListener() {
        mEdtSearch.setTextChangeListener(new SearchView.TextChange() {
            @Override
            public void textChange(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (mHistorylist.getVisibility() == View.VISIBLE) {
                        isShowHistory(false);
                    }
                    if (historyList != null) {
                        // Drops the oldest entry when there are more than 10, before any add. With
                        // 11 entries the first is removed, and a newly stored keyword brings the
                        // count back to 11.
                        if (historyList.size() > 10)
                            historyList.remove(0);
                    }
                    mTvNoSearch.setVisibility(View.GONE);
                    keyWord = s.toString();
                    // Every text change starts a new search from the first page.
                    pageNumber = 1;
                    getSearchData();
                    // Shows the loading state for this keyword until a callback sets success or
                    // empty.
                    mTvTips.setTipsContent(SearchTipsView.Search_Status.loading, keyWord);
                    // Exact-match check, so a keyword already in the history is not stored twice.
                    boolean isHad = false;
                    for (String str : historyList) {
                        if (str.equals(s.toString())) {
                            isHad = true;
                            break;
                        }
                    }
                    // While one keyword is typed, its longer text replaces the shorter one
                    // stored, and deleting back over it stores nothing.
                    if (!isHad && (typedKeyWord == null || !typedKeyWord.startsWith(s.toString()))) {
                        // Typing "ca" then "cat" removes "ca" and stores "cat"; deleting back to
                        // "ca" stores nothing, because "cat" starts with "ca".
                        if (typedKeyWord != null && s.toString().startsWith(typedKeyWord)) {
                            historyList.remove(typedKeyWord);
                        }
                        historyList.add(s.toString());
                        typedKeyWord = s.toString();
                    }
                } else {
                    // An empty box resets the typed keyword and the results and shows the history.
                    cleanView();
                }
            }
        });
        mHistorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 because the header added in addHistoryHeadFoot takes position 0.
                mEdtSearch.setTextString(adapter.getList().get(position - 1));
                isShowHistory(false);
            }
        });
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh asks for page 1 again with the same keyword.
                pageNumber = 1;
                getSearchData();
            }

            @Override
            public void onLoadMore() {
                pageNumber++;
                getSearchData();
            }
        });
    }

    private void cleanView() {
        // Clearing typedKeyWord makes the next typing store a new history entry instead of
        // replacing the last one.
        typedKeyWord = null;
        mTvTips.setTipsContent(SearchTipsView.Search_Status.success, keyWord);
        contentAdapter.setList(new ArrayList<CircleBean>());
        mXListView.setAdapter(contentAdapter);
        isShowHistory(true);
    }

    /**
     * The first time the adapter has no list, it binds historyList and adds the header and footer.
     * Later calls append the trimmed box text, if any, to the shown list.
     */
    private void isShowHistory(boolean isShow) {
        if (isShow) {
            mHistorylist.setVisibility(View.VISIBLE);
            mTvTips.setVisibility(View.GONE);
            if (adapter.getList() != null) {
                String str = mEdtSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    adapter.getList().add(str);
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.setList(historyList);
                mHistorylist.setAdapter(adapter);
                addHistoryHeadFoot();
            }
        } else {
            mHistorylist.setVisibility(View.GONE);
            mTvTips.setVisibility(View.VISIBLE);
        }
    }

    private void addHistoryHeadFoot() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_head, null);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_foot, null);
        mHistorylist.addHeaderView(headView);
        mHistorylist.addFooterView(footView);
        // The footer clears both lists, stores the empty history at once and hides the history
        // view.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                historyList.clear();
                AppPreferences.getInstance(getActivity()).storeSearchKey(historyList);
                isShowHistory(false);
            }
        });
    }

    private void getSearchData() {
        presenter.searchTopicList(keyWord, pageNumber);
    }

    @Override
    protected void onPause() {
        // History is stored before super.onPause, so edits made while typing are kept when the
        // screen leaves.
        AppPreferences.getInstance(getActivity()).storeSearchKey(historyList);
        super.onPause();
    }

    /**
     * 搜索成功回调此数据
     */
    @Override
    public void onRefresh(ArrayList<CircleBean> circleBeans) {
        // Replaces the results with this page; a null or empty page shows the empty tip.
        if (circleBeans != null) {
            if (circleBeans.size() > 0) {
                contentAdapter.setList(circleBeans);
                mXListView.setAdapter(contentAdapter);
                mTvTips.setTipsContent(SearchTipsView.Search_Status.success, keyWord);
                // A page with more than 9 results turns load-more on; a shorter page turns it off.
                if (circleBeans.size() > 9) {
                    mXListView.setPullLoadEnable(true);

                } else {
                    mXListView.setPullLoadEnable(false);
                }
            } else {
                contentAdapter.setList(new ArrayList<CircleBean>());
                mXListView.setAdapter(contentAdapter);
                mTvTips.setTipsContent(SearchTipsView.Search_Status.empty, keyWord);
            }
        } else {
            mTvTips.setTipsContent(SearchTipsView.Search_Status.empty, keyWord);
        }
        // Stops the list's refresh and load indicators in every branch.
        mXListView.stopViews();
    }

    @Override
    public void onLoadMore(ArrayList<CircleBean> circleBeans) {
        if (circleBeans != null && circleBeans.size() > 0) {
            // Appends the next page to the shown results; a null or empty page leaves them
            // unchanged.
            contentAdapter.getList().addAll(circleBeans);
            contentAdapter.notifyDataSetChanged();
        }
        mXListView.stopViews();
    }

    @Override
    public void onErrorEvent(String s) {
        // A failed search shows the empty tip, stops the indicators and shows the message.
        mTvTips.setTipsContent(SearchTipsView.Search_Status.empty, keyWord);
        mXListView.stopViews();
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorEvent(int type, String s) {
        mTvTips.setTipsContent(SearchTipsView.Search_Status.empty, keyWord);
        mXListView.stopViews();
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }
}
