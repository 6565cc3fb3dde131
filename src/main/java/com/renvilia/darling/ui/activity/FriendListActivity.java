/*
 * Shows the signed-in user's friends, fetched through MainStudentPrerenter on every resume with
 * the user id from the data provider. showFriendList sorts a non-empty result by PINGYIN and hands
 * it to FriendAdapter. An empty or null result clears the adapter and shows an empty message
 * instead. The head bar's add item opens friend search, and a row tap opens that friend's page by
 * user id. Failure shows the message in the top tip, and the add and delete callbacks do nothing
 * here.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.FriendAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.FriendBean;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.widget.PageStatusLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The current user's friends grouped by PINGYIN; a row opens the friend's page, the add item opens
 * friend search.
 */
public class FriendListActivity extends BaseActivity implements MainStudentPrerenter.FriendView {

    private ListView mListView;
    private FriendAdapter adapter;
    private MainStudentPrerenter prerenter;
    private PageStatusLayout mLayoutPageStatus;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FriendListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_friend_list;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("好友");
        mListView = (ListView) findViewById(R.id.listView);
        mLayoutPageStatus = (PageStatusLayout) findViewById(R.id.layout_pageStatus);
        prerenter = new MainStudentPrerenter(getActivity(), this);
        adapter = new FriendAdapter(getActivity());
        mListView.setAdapter(adapter);
        // The add icon sits on the right of the head bar and opens friend search.
        getHeadBarView().addRightItem(R.mipmap.ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendSearchAcitvity.launch(getActivity());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The friend at the tapped position supplies the user id for the organization
                // page.
                UserOrganizationActivity.launch(getActivity(), adapter.getItem(position).getUserId());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so friends added from search or a user page show up.
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        // The stored user id must parse as an integer; Integer.valueOf throws
        // NumberFormatException otherwise. The second argument is passed as null.
        prerenter.getFriendList(Integer.valueOf(userId), null);
    }

    @Override
    public void showFriendList(ArrayList<FriendBean> list) {
        if (list != null && list.size() > 0) {
            // FriendAdapter prints a header at each change of PINGYIN, so equal keys must be adjacent.
            Collections.sort(list, new Comparator<FriendBean>() {
                @Override
                public int compare(FriendBean a, FriendBean b) {
                    // A null PINGYIN counts as "", so such friends sort first and share one group.
                    // compareTo orders by char values and is case-sensitive: keys "b", null, "a"
                    // end up as "", "a", "b", and "B" would sort before "a".
                    String ka = a.getPINGYIN() == null ? "" : a.getPINGYIN();
                    String kb = b.getPINGYIN() == null ? "" : b.getPINGYIN();
                    return ka.compareTo(kb);
                }
            });
            adapter.setList(list);
            mLayoutPageStatus.showContent();
        } else {
            // An empty list replaces the old rows, so friends from an earlier load do not stay on
            // screen.
            adapter.setList(new ArrayList<FriendBean>());
            mLayoutPageStatus.showFailed("您还没有添加过好友", null);
        }
    }

    /**
     * No action is taken here; the list reloads on the next resume.
     */
    @Override
    public void addFriendSuccess() {
    }

    @Override
    public void deleteFriendSuccess() {
    }

    @Override
    public void Failure(String message) {
        // The failure message goes to the top tip and the list is left as it was.
        showErrorTip(message);
    }
}
