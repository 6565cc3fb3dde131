/*
 * Searches either square or channel content, chosen by a type extra. Every non-empty edit of the
 * box runs a fresh search from page 1, and the pull list pages further on. The presenter reports
 * back through onRefresh and onLoad, which replace or extend the adapter list and set the tip
 * line. Typed keywords build a history list. That list is loaded from AppPreferences at start,
 * shown while the box is empty, trimmed as it grows, cleared from its footer and written back on
 * every pause.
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

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.HistoryAdapter;
import com.renvilia.darling.parent.adapter.ShowAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;
import com.renvilia.darling.parent.widget.SearchTipsView;
import com.renvilia.darling.parent.widget.SearchView;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class MainSearchActivity extends BaseActivity implements ShowKidPrerenter.ListDataView{

    /**
     * Type 1 selects the channel search and history, and 0 selects the square ones; initData reads
     * the extra through getExtras, so every caller must put it.
     */
    public static void launch(Context context, int type) {
        Intent mInt = new Intent(context, MainSearchActivity.class);
        mInt.putExtra("type", type);
        context.startActivity(mInt);
    }

    private SearchView mEdtSearch;           //输入搜索关键字
    private SearchTipsView mTvTips;           //提示
    private ListView mHistorylist;           //历史输入列表
    private XListView mXListView;           //数据
    private TextView mTvNoSearch;              //提示没有搜索

    private  HistoryAdapter adapter;
    private  ShowAdapter mCategoryadapter;

    /**
     * Holds the keywords that saveHistoryData writes back; the footer clears it in place, so the
     * same object stays held.
     */
    private  ArrayList<String> historyList;
    private  int mType = 0;
    private ShowKidPrerenter prerenter;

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
        initViews();
        initData();
        initOnClickListener();
    }


    public void initViews() {
        mEdtSearch = (SearchView) findViewById(R.id.edt_search);
        mTvTips = (SearchTipsView)findViewById(R.id.tv_tips);
        mHistorylist = (ListView) findViewById(R.id.historylist);
        mXListView = (XListView) findViewById(R.id.xListView);
        mTvNoSearch = (TextView) findViewById(R.id.tv_no_search);

        adapter = new HistoryAdapter(getActivity());
        mCategoryadapter = new ShowAdapter(getActivity());
        prerenter =new ShowKidPrerenter(getActivity(),this);
    }


    private  void initData(){
        // Must run before getHistroyData, which picks the stored list by mType.
        mType = getIntent().getExtras().getInt("type");
        getHistroyData();
        // A null stored list is replaced with an empty one so later edits can add to it; either
        // empty case shows the no-search text instead of the history.
        if (historyList != null){
            if (historyList.size() > 0){
                isShowHistory(true);
                mTvNoSearch.setVisibility(View.GONE);
            }else {
                mTvNoSearch.setVisibility(View.VISIBLE);
            }
        }else{
            historyList = new ArrayList<>();
            mTvNoSearch.setVisibility(View.VISIBLE);
        }

    }

    private  void  getHistroyData(){
        if (mType ==0) {
            historyList = AppPreferences.getInstance(getActivity()).getSquareSearchKey();
            setBarTitle("搜索");
        }else {
            setBarTitle("搜索");
            historyList = AppPreferences.getInstance(getActivity()).getChannelSearchKey();
        }
    }

    private  void  saveHistoryData(){
        if (mType ==1) AppPreferences.getInstance(getActivity()).storeChannelSearchKey(historyList);
        else AppPreferences.getInstance(getActivity()).storeSquareSearchKey(historyList);
    }

    private  void cleanHistoryData(){
        // Stores under the same key saveHistoryData would use, so once the footer empties
        // historyList the stored history is empty too.
        if (mType ==1) AppPreferences.getInstance(getActivity()).storeChannelSearchKey(historyList);
        else AppPreferences.getInstance(getActivity()).storeSquareSearchKey(historyList);
    }

    /**
     * The last non-empty text searched. Refresh and load-more reuse it, and the tip line shows it.
     */
    private String keyWord = "";
    /** The keyword this typing stored last; cleared with the box. */
    private String typedKeyWord;
    /**
     * Type 1 asks the presenter for show-kid results and any other type asks for square results,
     * both at the current pageNumber.
     */
    private void  getSearchData(){
        if (mType == 1) prerenter.searchShowKid(keyWord,pageNumber);
        else prerenter.searchSquare(keyWord,pageNumber);
    }

    /**
     * Pages count from 1; each new keyword and each refresh reset the count, and load-more adds
     * one.
     */
    private int pageNumber = 1;
    private void initOnClickListener() {
        mEdtSearch.setTextChangeListener(new SearchView.TextChange() {
            @Override
            public void textChange(Editable s) {
                // Every non-empty edit runs a new search from page 1. Clearing the
                // box goes back to history.
                if (!TextUtils.isEmpty(s)) {
                    if (mHistorylist.getVisibility() == View.VISIBLE) {
                        isShowHistory(false);
                    }

                    if (historyList != null ) {
                        // The trim runs before the add below, one entry per edit: with 11 entries
                        // the oldest at index 0 goes, leaving 10, and the add can bring it back to
                        // 11.
                        if (historyList.size() > 10){
                            historyList.remove(0);
                        }
                    }
                    mTvNoSearch.setVisibility(View.GONE);
                    keyWord = s.toString();
                    // Each new keyword restarts at page 1 and shows the loading tip until a result
                    // callback sets another status.
                    pageNumber = 1;
                    getSearchData();
                    mTvTips.setTipsContent(SearchTipsView.Search_Status.loading, keyWord);

                    boolean hasSame = false;
                    for (String str : historyList) {
                        if (str.equals(s.toString())) {
                            hasSame = true;
                            break;
                        }
                    }
                    // While one keyword is typed, its longer text replaces the shorter one
                    // stored, and deleting back over it stores nothing.
                    if (!hasSame && (typedKeyWord == null || !typedKeyWord.startsWith(s.toString()))) {
                        // Example: typing a, ab, abc stores "a", then swaps it for "ab" and then
                        // for "abc". Deleting back to "ab" then stores nothing, because "abc"
                        // starts with "ab".
                        if (typedKeyWord != null && s.toString().startsWith(typedKeyWord)) {
                            historyList.remove(typedKeyWord);
                        }
                        historyList.add(s.toString());
                        typedKeyWord = s.toString();
                    }

                } else {
                    cleanView();
                }

            }

        });

        mHistorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                // Position 0 is the header view added in addHistoryHeadFoot, so list item n sits
                // at position n + 1.
                if (positon < 1) return;
                mEdtSearch.setTextString(adapter.getList().get(positon - 1));
                isShowHistory(false);
            }
        });

        mXListView.setXListViewListener(new XListView.IXListViewListener() {
                                            @Override
                                            public void onRefresh() {
                                                // Pull-to-refresh repeats the current keyword from
                                                // page 1, and load-more asks for the next page.
                                                pageNumber = 1;
                                                getSearchData();
                                            }

                                            @Override
                                            public void onLoadMore() {
                                                pageNumber++;
                                                getSearchData();
                                            }
                                        }

        );

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemOnClick(position);

            }
        });


    }


    private void ItemOnClick(int position) {

        CircleBean bean = new CircleBean();
        // The click position runs one ahead of the adapter index. ShowType picks the screen only
        // for square searches (type 0): 1 opens the question with the item id as topic, and 2
        // opens the reply with its topicId as topic and its own id as comment. 3 opens details,
        // and any other value opens nothing. Channel searches always open details.
        ShowBean mbean = mCategoryadapter.getItem(position - 1);
        if (mType == 0) {

            switch (mbean.getShowType()) {
                case 1:

                    bean.setGroupId(mbean.getGroupId());
                    bean.setGroupName(mbean.getGroupName());
                    bean.setTopicId(mbean.getId() + "");
                    CircleQuestionActivity.launch(getActivity(), bean);
                    break;
                case 2:
                    bean.setGroupId(mbean.getGroupId());
                    bean.setGroupName(mbean.getGroupName());
                    bean.setTopicId(mbean.getTopicId() + "");
                    bean.setCommentId(mbean.getId() + "");
                    CircleReplyActivity.launch(getActivity(), bean);
                    break;
                case 3:
                    ShowKidDetailsActivity.launch(getActivity(), mbean);
                    break;
            }

        } else {
            ShowKidDetailsActivity.launch(getActivity(), mbean);

        }

    }

    private void cleanView() {
        // Clearing typedKeyWord makes the next typing a new keyword rather than an extension of
        // the old one; the results are emptied and the history shows again.
        typedKeyWord = null;
        mTvTips.setTipsContent(SearchTipsView.Search_Status.success,keyWord);
        mCategoryadapter.setList(new ArrayList<ShowBean>());
        mXListView.setAdapter(mCategoryadapter);
        isShowHistory(true);
    }

//======================历史记录===============

    private void isShowHistory(boolean isShow) {


        if (isShow) {
            mHistorylist.setVisibility(View.VISIBLE);
            mTvTips.setVisibility(View.GONE);
            // Once the adapter has a list, showing the history again appends the trimmed box text
            // to it, which adds nothing when the box is empty, as from cleanView. Only while the
            // adapter list is null does it take historyList and get the header and footer.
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

        View head = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_head, null);
        View foot = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_foot, null);
        mHistorylist.addHeaderView(head);
        mHistorylist.addFooterView(foot);
        // The footer empties both lists, stores the empty history at once and hides the history
        // view.
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                historyList.clear();
                cleanHistoryData();
                isShowHistory(false);
            }
        });
    }


    @Override
    protected void onPause() {
        // Saved on every pause, so leaving the screen keeps the keywords typed so far.
        saveHistoryData();
        super.onPause();
    }


    @Override
    public void onLoad(ArrayList<ShowBean> datas) {
        // A null or empty page leaves the shown results as they were, and any other page is
        // appended to them.
        if (datas != null && datas.size() >0){
            mCategoryadapter.getList().addAll(datas);
            mCategoryadapter.notifyDataSetChanged();
        }

        mTvTips.setTipsContent(SearchTipsView.Search_Status.success,keyWord);
        mXListView.stopViews();
    }

    @Override
    public void onRefresh(ArrayList<ShowBean> datas) {
        if (datas != null){
            // A non-empty result replaces the list and re-attaches the adapter; an empty one keeps
            // the old list but shows the empty tip.
            if (datas.size() > 0) {
                mCategoryadapter.setList(datas);
                mXListView.setAdapter(mCategoryadapter);
                mTvTips.setTipsContent(SearchTipsView.Search_Status.success,keyWord);
            }else {
                mTvTips.setTipsContent(SearchTipsView.Search_Status.empty,keyWord);
            }
        }else {
            // A failed search arrives here as null; a failed load-more gives its page back.
            if (pageNumber > 1) pageNumber--;
            mTvTips.setTipsContent(SearchTipsView.Search_Status.empty,keyWord);
        }
        mXListView.stopViews();
    }

    @Override
    public void onErrorEvent(String errMsg) {

    }

    @Override
    public void onErrorEvent(int actionId, String errMsg) {

    }
}
