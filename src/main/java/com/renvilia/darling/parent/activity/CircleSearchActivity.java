/*
 * Searches circles by keyword and lists them page by page, with a header button to create a
 * circle. Text changes, pull-to-refresh and load-more each set keyWord and pageNumber, then ask
 * the presenter for that page. Results return through onRefresh, which replaces the list and
 * updates the tip, or through onLoadMore, which appends. The first request uses an empty keyword
 * and page 1. Loading more stays off until a refresh returns more than nine items.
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
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.CircleRecommendAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.helper.OperaHepler;
import com.renvilia.darling.parent.presenter.CirclePresenter;
import com.renvilia.darling.parent.widget.SearchTipsView;
import com.renvilia.darling.parent.widget.SearchView;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

/**
 *找圈子=搜索界面
 */
public class CircleSearchActivity extends BaseActivity implements CirclePresenter.ListDataView {

public static void launch(Context context){
    Intent intent = new Intent(context,CircleSearchActivity.class);
    context.startActivity(intent);
}
    private SearchView mEdtSearch;
    private SearchTipsView mTvTips;
    private XListView mXListView;
    private CirclePresenter presenter;
    /**
     * Page to request next; reset to 1 by text changes and refresh, raised by load-more.
     */
    private int pageNumber = 1;
    private String keyWord = "";
    private CircleRecommendAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("找圈子");
        initViews();
        initData();
        initOnClickListener();
    }

    private void initViews(){
        mEdtSearch = (SearchView) findViewById(R.id.edt_search);
        mTvTips = (SearchTipsView) findViewById(R.id.tv_tips);
        mXListView = (XListView) findViewById(R.id.xListView);
        // Stays off until onRefresh gets a large enough first page.
        mXListView.setPullLoadEnable(false);
        adapter = new CircleRecommendAdapter(getActivity());
        presenter = new CirclePresenter(getActivity(),this);
        setRightView();
    }

    private void setRightView(){
        View rightView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_publish, null);
        TextView textView =(TextView) rightView.findViewById(R.id.tv_publish);
        textView.setText(getResources().getString(R.string.opear_create_circle));
        textView.setTextSize(12f);
        getHeadBarView().addRightItem(rightView, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Creating a circle needs a login; otherwise the login screen opens instead.
                if(WaShaiApplication.getInstance().isLogin()){
                    CircleCreateActivity.launch(getActivity());
                }else{
                    UserLoginActivity.launch(getActivity());
                }
            }
        });
    }

    private void initData() {
        presenter.getGroupList(keyWord,pageNumber);
    }

    private void initOnClickListener(){
        mEdtSearch.setTextChangeListener(new SearchView.TextChange() {
            @Override
            public void textChange(Editable str) {
                // Every text change starts a new request from the first page.
                keyWord = str.toString().trim();
                pageNumber = 1;
                getSearchData();
            }
        });

        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getSearchData();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so the request asks for the following page.
                pageNumber++;
                getSearchData();
            }
        });

        adapter.setCareListener(new CircleRecommendAdapter.isCareListener() {
            @Override
            public void isCare(View view,boolean iscare, CircleBean bean) {
                // The follow toggle from a list row is handed to OperaHepler with the row's view,
                // state and bean.
                OperaHepler.getInstance(getActivity()).hasCare((TextView) view,iscare,bean);
            }
        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts one row before the first item, so position 1 opens item 0.
                CircleDetailsActivity.launch(getActivity(), adapter.getItem(position-1));
            }
        });

    }

    private void getSearchData() {
        presenter.getGroupList(keyWord,pageNumber);
    }

    /**
     * A null result and an empty result get the same tip: with a keyword it counts as no match,
     * with an empty keyword it shows the success tip.
     */
    @Override
    public void onRefresh(ArrayList<CircleBean> datas) {
        if(datas!=null){
            if(datas.size()>0){
                adapter.setList(datas);
                // The adapter is set again on each non-empty refresh, which redraws the list from
                // the start.
                mXListView.setAdapter(adapter);
                mTvTips.setTipsContent(SearchTipsView.Search_Status.success,keyWord);
                // More than nine items, e.g. 10, enables load-more; fewer leave its previous
                // setting as it was.
                if(datas.size()>9){
                    mXListView.setPullLoadEnable(true);
                }
            }else{
                adapter.setList(datas);
                adapter.notifyDataSetChanged();
                if(!TextUtils.isEmpty(keyWord)){
                    mTvTips.setTipsContent(SearchTipsView.Search_Status.empty,keyWord);
                }else{
                    mTvTips.setTipsContent(SearchTipsView.Search_Status.success,keyWord);
                }
            }
        }else{
            if(!TextUtils.isEmpty(keyWord)){
                mTvTips.setTipsContent(SearchTipsView.Search_Status.empty,keyWord);
            }else{
                mTvTips.setTipsContent(SearchTipsView.Search_Status.success,keyWord);
            }
        }
        // Ends the refresh or load indicator whatever the result was.
        mXListView.stopViews();
        showContent();

    }

    @Override
    public void onLoadMore(ArrayList<CircleBean> datas) {
        if(datas!=null&&datas.size()>0){
            // New rows are appended to the adapter's list; a null or empty page changes nothing.
            adapter.getList().addAll(datas);
            adapter.notifyDataSetChanged();
        }
        mXListView.stopViews();

    }

    @Override
    public void onErrorEvent(String str) {
        // A failed request shows the empty state with the error message.
        showEmpty(str);
    }

    @Override
    public void onErrorEvent(int what, String msg) {

    }
}
