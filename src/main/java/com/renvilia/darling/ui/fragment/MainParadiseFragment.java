/*
 * Builds the paradise tab from one queryHomeList call: group 0 fills the song grid and group 1 the
 * story grid. Each grid gets a blank ParadiseBean at index 0 for the adapter's header cell, and
 * setNum passes the group's total count. Taps on any later cell open ParadiseDetailsActivity with
 * the grid's type code and the tapped bean.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.ParadiseDetailsActivity;
import com.renvilia.darling.ui.adapter.ParadiseSongAdapter;
import com.renvilia.darling.ui.adapter.ParadiseStoryAdapter;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.paradise.IParadiseDataApi;
import com.renvilia.darling.ui.base.ActivityCode;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.entity.ParadiseBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.widget.HeadBarView;
import per.su.gear.widget.NoScrollGridView;

import rx.Subscriber;

/**
 * Paradise tab: the first songs and stories of the home list, each grid headed by an "all" cell
 * (row 0 of the adapters) that opens the full list.
 */
public class MainParadiseFragment extends BaseFragment {

    private ParadiseSongAdapter mSongAdapter;
    private ParadiseStoryAdapter mStoryAdapter;

    public static MainParadiseFragment newInstance(String title) {
        MainParadiseFragment fragment = new MainParadiseFragment();
        Bundle args = new Bundle();
        // With an empty title nothing is stored, and onPostCreate then leaves the bar's title as
        // it is.
        if (!TextUtils.isEmpty(title)) {
            args.putString("title", title);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_paradise;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        HeadBarView headBarView = (HeadBarView) getView().findViewById(R.id.paradise_head_bar);
        String title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            setBarTitle(headBarView, title);
        }
        mSongAdapter = new ParadiseSongAdapter(getActivity());
        mStoryAdapter = new ParadiseStoryAdapter(getActivity());
        initGrid(R.id.gv_song, mSongAdapter, ActivityCode.PARADISE_SONG);
        initGrid(R.id.gv_story, mStoryAdapter, ActivityCode.PARADISE_STORY);
        loadData();
    }

    /**
     * Shared by both grids; type is ActivityCode.PARADISE_SONG or PARADISE_STORY and is handed to
     * ParadiseDetailsActivity unchanged.
     */
    private void initGrid(int id, final per.su.gear.adapter.ArrayListAdapter<ParadiseBean> adapter, final int type) {
        NoScrollGridView gridView = (NoScrollGridView) getView().findViewById(id);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the "all" header, which handles its own tap.
                if (position > 0) {
                    // The position is used directly as the adapter index because the header bean
                    // sits at 0; for example, position 1 is item 0 of the server's group.
                    ParadiseDetailsActivity.launch(getActivity(), type, adapter.getItem(position));
                }
            }
        });
    }

    private void loadData() {
        IParadiseDataApi api = DataApiFactory.getInstance().createParadiseDataAPI(getActivity());
        // On error only a tip is shown, and the grids keep whatever they already held.
        api.queryHomeList().subscribe(new Subscriber<ArrayList<BaseListResultBean<ParadiseBean>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<BaseListResultBean<ParadiseBean>> groups) {
                // The home list holds the songs first, then the stories.
                if (groups.size() > 0) {
                    fill(mSongAdapter, groups.get(0));
                    // The group's total count goes to the adapter separately from the items it
                    // shows.
                    mSongAdapter.setNum(groups.get(0).getPd().getCount());
                }
                // A response with a single group fills only the songs, and the story grid stays as
                // it was.
                if (groups.size() > 1) {
                    fill(mStoryAdapter, groups.get(1));
                    mStoryAdapter.setNum(groups.get(1).getPd().getCount());
                }
            }
        });
    }

    private void fill(per.su.gear.adapter.ArrayListAdapter<ParadiseBean> adapter, BaseListResultBean<ParadiseBean> group) {
        ArrayList<ParadiseBean> list = new ArrayList<>();
        // Index 0 is reserved for the adapters' header row.
        list.add(new ParadiseBean());
        // A null group list still yields the header-only list of size 1, so the header cell always
        // shows.
        if (group.getList() != null) {
            list.addAll(group.getList());
        }
        // Replaces the adapter's contents with the header plus the group's items.
        adapter.setList(list);
    }
}
