/*
 * Shows the attention list of the group passed in the launch intent and lets the user search for
 * users to invite into that group. initData reads the bean and asks CirclePresenter for the
 * attention list, which arrives in onRefresh and is saved in dataList. Typing in the search box
 * starts a paged user search through UserInfoPresenter; the first page arrives in onRefreshUser
 * and later pages in onLoad. pageNumber and mkeyword are shared by the text watcher, the load-more
 * listener and these callbacks, and clearing the box restores the saved attention list.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.CircleInviteAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.presenter.CirclePresenter;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;
import com.renvilia.darling.parent.widget.SearchTipsView;
import com.renvilia.darling.parent.widget.SearchView;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

/**
 * 邀请嘉宾关注
 */
public class CircleInviteActivity extends BaseActivity implements CirclePresenter.ListDataView, UserInfoPresenter.UserListView{

    private CircleInviteAdapter adapter;

    private SearchView mEdtSearch;
    private SearchTipsView mTvTips;
    private TextView mTvFriend;

    private XListView mListview;

    private int pageNumber = 1;

    private CircleBean mBean;

    private ArrayList<CircleBean> searchList = new ArrayList<>();

    private String mkeyword;

    private ArrayList<CircleBean> dataList = new ArrayList<>();

    private CirclePresenter presenter;

    private UserInfoPresenter infoPresenter;

    /**
     * The bean is required, because initData calls getGroupId on it directly.
     */
    public static void launch(Context context,CircleBean bean) {
        Intent intent = new Intent(context, CircleInviteActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_circle_invite;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        setBarTitle("邀请嘉宾");

        // initViews must run first, because initData and the listeners use the adapter, presenters
        // and views it creates.
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews(){

        mEdtSearch = (SearchView)findViewById(R.id.edt_search);
        mListview = (XListView)findViewById(R.id.listview);
        mListview.setPullRefreshEnable(false);
        mListview.setPullLoadEnable(false);
        mTvTips = (SearchTipsView)findViewById(R.id.tv_tips);
        mTvFriend = (TextView)findViewById(R.id.tv_lab_friend);

        adapter = new CircleInviteAdapter(getActivity());

        presenter = new CirclePresenter(getActivity(),this);
        infoPresenter = new UserInfoPresenter(getActivity(),this);
    }

    private void initOnClickListener(){

        mEdtSearch.setTextChangeListener(new SearchView.TextChange() {
            @Override
            public void textChange(Editable s) {


                if(TextUtils.isEmpty(s.toString())){
                    cleanView();
                }else{

                    // Until results arrive, the adapter shows searchList, which this class never
                    // fills, so the previous rows disappear while the search runs.
                    if(adapter.getList() != null){
                        adapter.setList(searchList);
                        mListview.setAdapter(adapter);
                    }

                    if(pageNumber == 1){
                        mTvTips.setTipsContent(SearchTipsView.Search_Status.loading, null);
                    }
                    // Each keystroke restarts the search from page 1 with the new keyword.
                    pageNumber = 1;
                    mkeyword = s.toString();
                    getSearchData();
                }
            }
        });

        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent, and onErrorEvent steps it back
                // if the request fails.
                pageNumber++;
                getSearchData();
            }
        });

    }

    private void cleanView(){
        // Restores the attention list saved in onRefresh and turns load-more off, because paging
        // applies only to search results.
        adapter.setList(dataList);
        mListview.setAdapter(adapter);
        mTvFriend.setVisibility(View.VISIBLE);
        mListview.setPullLoadEnable(false);
        mTvTips.setTipsContent(SearchTipsView.Search_Status.success, null);
    }

    private void getSearchData(){
        infoPresenter.getUserList(mkeyword,mBean.getGroupId(),pageNumber + "");
        mTvFriend.setVisibility(View.GONE);
    }

    private void initData(){
        mBean = (CircleBean) getIntent().getSerializableExtra("bean");
        adapter.setGroupId(mBean.getGroupId());
        presenter.getUserAttentionList(mBean.getGroupId());
    }

    @Override
    public void onRefresh(ArrayList<CircleBean> list) {

        if(list != null && list.size() > 0){
            adapter.setGroupId(mBean.getGroupId());
            // dataList gets its own copy, separate from the list object handed to the adapter.
            dataList = new ArrayList<>();
            dataList.addAll(list);
            adapter.setList(list);
            mListview.setAdapter(adapter);
        }
        showContent();
    }

    @Override
    public void onLoadMore(ArrayList<CircleBean> list) {

    }

    @Override
    public void onErrorEvent(String message) {
        // Both the attention list and the user search report their failures here.
        showContent();
        // Undoes the increment from onLoadMore, so a failed page 3 leaves the counter at 2 and the
        // next load-more asks for page 3 again.
        if(pageNumber > 1){
            pageNumber--;
        }
        mTvTips.setTipsContent(SearchTipsView.Search_Status.success, null);
        mListview.stopViews();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorEvent(int taskId, String message) {

    }

    /**
     * 搜索嘉宾列表回调
     * @param list
     */
    @Override
    public void onRefreshUser(ArrayList<CircleBean> list) {
        // A reply that lands after the box was cleared leaves the attention list shown.
        if(TextUtils.isEmpty(mEdtSearch.getText())){
            return;
        }
        if(list.size() > 0 ){
            adapter.setList(list);
            mListview.setAdapter(adapter);

            mTvTips.setTipsContent(SearchTipsView.Search_Status.success, null);

            // Ten or more results turn load-more on. Nine or fewer leave it as it was.
            if(list.size() > 9){
                mListview.setPullLoadEnable(true);
            }
        }else{
            mTvTips.setTipsContent(SearchTipsView.Search_Status.empty, mkeyword);
        }

        mListview.stopViews();
    }

    @Override
    public void onLoad(ArrayList<CircleBean> list) {
        // Uses the same guard as onRefreshUser, so pages that arrive after the box was cleared are
        // dropped.
        if(TextUtils.isEmpty(mEdtSearch.getText())){
            return;
        }
        if(list.size() > 0){
            // Appends to whatever list the adapter currently holds, which after onRefreshUser is
            // the first page of search results.
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mListview.stopViews();
    }
}
