/*
 * Shows the class feed in an XListView backed by DynamicAdapter and driven by
 * MainDynamicPrerenter, which answers through the MainDynamicView callbacks. onPostCreate wires
 * the list and the adapter's row and comment taps, creates and initializes the presenter, then
 * reloads. Each dialog choice stores its row index in mPosition before calling the presenter, and
 * the success callbacks apply the server's result to that row. The camera button opens
 * DynamicAddActivity, and an UpdateDynameEvent refreshes the list.
 */
package com.renvilia.darling.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.DynamicAddActivity;
import com.renvilia.darling.ui.adapter.DynamicAdapter;
import com.renvilia.darling.ui.annotation.UserId;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.CommentBean;
import com.renvilia.darling.ui.entity.DynamicBean;
import com.renvilia.darling.ui.entity.PraiseBean;
import com.renvilia.darling.ui.event.UpdateDynameEvent;
import com.renvilia.darling.ui.helper.DynamicViewHelper;
import com.renvilia.darling.ui.presenter.MainDynamicPrerenter;
import com.renvilia.darling.ui.utils.BeanAnnListUtils;
import com.renvilia.darling.ui.widget.PageStatusLayout;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import per.su.gear.widget.HeadBarView;
import per.su.gear.widget.XListView;

/**
 * Class feed of the dynamic tab: pull to refresh, load more, like, comment, reply and delete a
 * comment. The row being acted on is kept in mPosition until the server answers.
 */
public class MainDynamicFragment extends BaseFragment implements MainDynamicPrerenter.MainDynamicView {

    private XListView mXListView;
    private PageStatusLayout mPageStatus;
    private DynamicAdapter mAdapter;
    private MainDynamicPrerenter mPrerenter;
    /**
     * A single slot shared by every pending action: each dialog choice overwrites it, and each
     * success callback reads whatever it holds when the answer arrives.
     */
    private int mPosition;

    /**
     * The title goes into the arguments and becomes the head bar title in onPostCreate.
     */
    public static MainDynamicFragment newInstance(String title) {
        MainDynamicFragment fragment = new MainDynamicFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_dynamic;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        HeadBarView headBarView = (HeadBarView) getView().findViewById(R.id.dynamic_head_bar);
        setBarTitle(headBarView, getArguments().getString("title"));
        headBarView.addRightItem(R.mipmap.ic_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicAddActivity.launch(getActivity());
            }
        });
        mPageStatus = (PageStatusLayout) getView().findViewById(R.id.dynamic_page_status);
        mXListView = (XListView) getView().findViewById(R.id.dynamic_xlistview);
        mAdapter = new DynamicAdapter(getActivity());
        mXListView.setAdapter(mAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh and load-more both go to the presenter; the view callbacks
                // below end the list animation with stopViews.
                mPrerenter.refreshList();
            }

            @Override
            public void onLoadMore() {
                mPrerenter.loadMore();
            }
        });
        mAdapter.setReViewClickListener(new DynamicAdapter.ReViewListener() {
            @Override
            public void onReView(View v, View convertView) {
                // The row index is read from the tag the adapter stored under R.id.tag_position on
                // the tapped view.
                showOptDialog((int) v.getTag(R.id.tag_position));
            }
        });
        mAdapter.setOnItemCommentClick(new DynamicViewHelper.OnItemCommentClick() {
            @Override
            public void onClickComment(View containView, int position, int childPosition, CommentBean commentBean) {
                // Only the row position and the tapped comment bean are passed on; reply and
                // delete act on that bean.
                showCommentOptDialog(position, commentBean);
            }
        });
        // The presenter must exist before reload, which calls refreshList on it directly; the list
        // listeners reach it only later, on user action.
        mPrerenter = new MainDynamicPrerenter(getActivity(), this);
        mPrerenter.initialize();
        reload();
    }

    /**
     * Shared by the empty and failed page states; both retry through reload, which shows the
     * loading state again.
     */
    private final View.OnClickListener mRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reload();
        }
    };

    private void reload() {
        // The full-page loading state shows first, and showContent, onEmpty or onError replace it.
        mPageStatus.showLoading();
        mPrerenter.refreshList();
    }

    /** Like or unlike (by whether the current user is among the likes), or comment. */
    private void showOptDialog(final int position) {
        final DynamicBean bean = mAdapter.getItem(position);
        // The like list is searched for a PraiseBean carrying the current user id, with
        // UserId.class passed as the annotation to match on; a null like list counts as not yet
        // praised.
        PraiseBean mine = new PraiseBean(DarlingApplication.getInstance().getDataProvider().getUserId(), null);
        final boolean praised = bean.getLikes() != null && BeanAnnListUtils.containByAnnotation(bean.getLikes(), mine, UserId.class);
        // Item 0 is praise or unpraise depending on the check; item 1 is always comment, which the
        // click handler relies on.
        String[] items = {getString(praised ? R.string.dynamic_label_unpraise : R.string.dynamic_label_praise),
                getString(R.string.dynamic_label_comment)};
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored before any request so the success callback knows the row; for example,
                // choosing like on row 3 sets 3, and successPraise then updates row 3.
                mPosition = position;
                // The praised flag was computed when the dialog opened, so the choice follows the
                // list as it was then.
                if (which == 1) {
                    showCommentDialog(bean.getId(), null);
                } else if (praised) {
                    mPrerenter.unPraise(bean.getId());
                } else {
                    mPrerenter.praise(bean.getId());
                }
            }
        }).show();
    }

    private void showCommentOptDialog(final int position, final CommentBean commentBean) {
        String[] items = {getString(R.string.dynamic_label_reply), getString(R.string.dynamic_label_delete)};
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 replies and index 1 deletes, sending the comment bean to deleteDynamic.
                mPosition = position;
                if (which == 0) {
                    // The dynamic id is read from the adapter at click time, using the position
                    // captured when the dialog opened.
                    showCommentDialog(mAdapter.getItem(position).getId(), commentBean);
                } else {
                    mPrerenter.deleteDynamic(commentBean);
                }
            }
        }).show();
    }

    /** A null parent comments on the dynamic itself, otherwise replies to that comment. */
    private void showCommentDialog(final String dynamicId, final CommentBean parent) {
        final Dialog dialog = new Dialog(getActivity(), R.style.NoTitleDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment, null);
        final EditText edtComment = (EditText) view.findViewById(R.id.edt_connent);
        if (parent != null) {
            // Named as the comment list shows the writer: the child's name, then the user's.
            String name = parent.getUserName();
            // With student name S and user name U the hint becomes the reply label followed by SU,
            // with no separator; without a student name only U is used.
            if (!TextUtils.isEmpty(parent.getStudentName())) name = parent.getStudentName() + name;
            edtComment.setHint(getString(R.string.dynamic_label_reply) + name);
        }
        dialog.setContentView(view);
        // After setContentView the window is widened to full width and placed at the bottom, so
        // the dialog sits like an input bar.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty and leaves the
                // dialog open with an error tip.
                String content = edtComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showErrorTip(getString(R.string.dynamic_tip_comment_empty));
                    return;
                }
                // The dialog closes as soon as the comment is sent, before the server answers;
                // successConment then adds the result to row mPosition.
                mPrerenter.conment(content, dynamicId, parent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showContent(ArrayList<DynamicBean> dynamicBeans) {
        mPageStatus.showContent();
        // This replaces the whole list, as after a refresh, while loadMore appends.
        mAdapter.setList(dynamicBeans);
        // Every list callback here calls stopViews, so the refresh or load-more indicator ends
        // whatever the outcome.
        mXListView.stopViews();
    }

    @Override
    public void loadMore(ArrayList<DynamicBean> dynamicBeans) {
        mAdapter.addList(dynamicBeans);
        mXListView.stopViews();
    }

    @Override
    public void onEmpty() {
        // Old rows are cleared so an empty refresh leaves no stale items behind the empty page.
        mAdapter.setList(new ArrayList<DynamicBean>());
        mPageStatus.showEmpty(mRetryListener);
        mXListView.stopViews();
    }

    @Override
    public void onError(String errorStr) {
        super.onError(errorStr);
        // The page switches to the failed state with the retry listener after the base class
        // handles the error.
        mPageStatus.showFailed(errorStr, mRetryListener);
        mXListView.stopViews();
    }

    @Override
    public void showErrorTip(String tipStr) {
        // Errors that should not replace the page, such as an empty comment, only show a tip and
        // stop the list animation.
        super.showErrorTip(tipStr);
        mXListView.stopViews();
    }

    @Override
    public void onCompleted() {
        mXListView.stopViews();
    }

    @Override
    public void successPraise(PraiseBean praiseBean) {
        // Applies the returned PraiseBean to row mPosition through the adapter.
        mAdapter.praise(mPosition, praiseBean);
    }

    @Override
    public void successUnPraise(PraiseBean praiseBean) {
        // Uses the same adapter.praise call as a like, passing the bean returned for the unlike.
        mAdapter.praise(mPosition, praiseBean);
    }

    @Override
    public void successConment(CommentBean comentBean) {
        mAdapter.reView(mPosition, comentBean);
    }

    @Override
    public void successDelete(CommentBean comentBean) {
        // Applies the deleted comment to row mPosition's dynamic through the adapter.
        mAdapter.deleteConment(mPosition, comentBean);
    }

    @Subscribe
    public void onEventMainThread(UpdateDynameEvent event) {
        // Refreshes without reload's loading page, so the current rows stay visible until the new
        // list arrives.
        mPrerenter.refreshList();
    }
}
