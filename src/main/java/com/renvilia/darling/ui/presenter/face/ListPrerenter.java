/*
 * Base for paged list presenters: refreshList and loadMore set the inherited mPageNumber and then
 * call queryList, which a subclass implements and which can use isRefresh to choose between
 * showContent and loadMore on the view.
 */
package com.renvilia.darling.ui.presenter.face;

import android.content.Context;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

/**
 * 列表加载的Prenter基类
 * 支持加载更多功能，和下拉刷新
 */
public abstract class ListPrerenter<T> extends AbsPrerenter {

    protected Context mContext;
    protected IListView mIListView;

    public ListPrerenter(Context context, IListView dynamicMyView) {
        mContext = context;
        this.mIListView = dynamicMyView;
    }

    /** 初始化方法，开始加载数据 */
    public abstract void initialize();


    /** 刷新数据 */
    public void refreshList() {
        mPageNumber = 1;
        queryList();
    }

    /** 加载更多数据 */
    public void loadMore() {
        // The page number is incremented before the query, so loading more from page 1 asks for
        // page 2.
        mPageNumber++;
        queryList();
    }

    /** 查询列表数据 */
    protected abstract void queryList();

    /**
     * True for page 1 or below, which is the state right after refreshList.
     */
    protected boolean isRefresh() {
        return mPageNumber <= 1;
    }

    public interface IListView<T> extends IGearView {

        void showContent(ArrayList<T> list);

        void loadMore(ArrayList<T> list);
    }

}
