/*
 * Runs the follow, unfollow, tipping, guest-removal, invite and favourite actions behind list and
 * detail screens. Each action calls an rx Observable from CirclePresenter or ShowKidPrerenter and
 * subscribes to it. On onNext it rebinds the affected TextView where there is one, shows a toast,
 * and reports to the single shared OperaResult listener with an OperaType. One instance is shared
 * through getInstance, which swaps in the caller's Context on each call. The tipping flow is
 * ordered: admire builds the dialog and stores its views in fields, and appreciateCricle and
 * appreciateShowKid then read those fields when they finish.
 */
package com.renvilia.darling.parent.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.HtmlActivity;
import com.renvilia.darling.parent.activity.UserLoginActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.event.AttentionEvent;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.parent.presenter.CirclePresenter;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

import com.renvilia.darling.ui.utils.ToastUtils;

public class OperaHepler {
    /**
     * Created lazily by the first getInstance call and reused by every later call, so all screens
     * share the fields below.
     */
    private static OperaHepler hepler;
    /**
     * Replaced on every getInstance call, so toasts, dialogs and launched activities use the
     * context of the most recent caller.
     */
    private Context mContext;
    private Dialog dialog;
    /**
     * These view fields belong to the dialog inflated by the latest admire call and are
     * overwritten each time it runs.
     */
    private TextView mTvNoShaimi, mTvGetShaimi, mTvAdmire, mTvAdmireCount, mTvShaimiCount;
    private RadioGroup radioGroup;
    private RelativeLayout mLayout;
    /**
     * Last amount button the user was allowed to pick; it is re-checked when a choice exceeds the
     * balance.
     */
    private RadioButton mLastBtnView;
    /**
     * Amount sent when the admire button is clicked. The field outlives each dialog, so admire
     * resets it to 1 when the balance is positive.
     */
    private int admireCount = 1;
    /**
     * Both presenters are built once in the constructor with the context of that moment;
     * setContext does not rebuild them.
     */
    private CirclePresenter presenter;
    private ShowKidPrerenter showKidPrerenter;//炫娃
    /**
     * Set by admire and read by the admire button's click handler to choose the circle or the
     * show-kid API.
     */
    private AdmireType mAdmireType;

    /**
     * Example: screen A calls first, so the instance is built with A. Screen B calls later and
     * gets the same object with mContext set to B, while the presenters still hold A.
     */
    public static OperaHepler getInstance(Context context) {
        if (hepler == null) {
            hepler = new OperaHepler(context);
        }
        // Runs on every call, including the first, so mContext always ends up as the argument just
        // passed.
        hepler.setContext(context);
        return hepler;
    }

    /**
     * The constructor is public, so callers can also build instances apart from the shared one.
     * The null checks always pass here because the fields start null.
     */
    public OperaHepler(Context context) {
        mContext = context;
        if (presenter == null) {
            presenter = new CirclePresenter(mContext);
        }
        if (showKidPrerenter == null) {
            showKidPrerenter = new ShowKidPrerenter(mContext);

        }
    }

    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * 是否关注部落
     */
    public void hasCare(final TextView view, boolean iscare, final CircleBean bean) {
        // Guards the case where presenter is still null, so later follow calls always have an API
        // source.
        if (presenter == null) {
            presenter = new CirclePresenter(mContext);
        }
        // Followed state: the button stays enabled so it can be tapped to unfollow after a
        // confirmation prompt.
        if (iscare) {
            view.setBackgroundResource(R.mipmap.ic_care_bg_yes);
            view.setText("已关注");
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Users who are not logged in are sent to login and no request is made.
                    if (!WaShaiApplication.getInstance().isLogin()) {
                        UserLoginActivity.launch(mContext);
                    } else {
                        // DialogHepler is also shared through getInstance. Confirming calls
                        // deleteCare with the tapped view, so that view is rebound when the
                        // request succeeds.
                        DialogHepler.getInstance(mContext).setOperateListener(new DialogHepler.OperateListener() {
                            @Override
                            public void onTrue(DialogInterface dialog) {
                                deleteCare(bean, v);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).showCancelDialog("是否取消关注");
                    }
                }
            });
        } else {
            // Not-followed state: tapping sends the follow request straight away, with no
            // confirmation.
            view.setBackgroundResource(R.mipmap.ic_care_bg_no);
            view.setText("关注");
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!WaShaiApplication.getInstance().isLogin()) {
                        UserLoginActivity.launch(mContext);
                    } else {
                        // The button is disabled while the request runs. A successful onNext
                        // re-enables it by calling hasCare, which sets enabled to true.
                        v.setEnabled(false);
                        addCare(bean, v);
                    }
                }
            });
        }
    }

    /**
     * 关注
     */
    private void addCare(final CircleBean bean, final View v) {
        String id;
        // The group id is preferred when it is non-empty, otherwise the bean's own id is used. For
        // example, groupId "" with id "42" sends "42".
        if (!TextUtils.isEmpty(bean.getGroupId())) {
            id = bean.getGroupId();
        } else {
            id = bean.getId();
        }
        presenter.getCircleApi().attentionGroup(id).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                // Calls hasCare again to flip the same view to the followed look and attach the
                // unfollow click handler.
                hasCare((TextView) v, true, bean);
                ToastUtils.showshort(mContext, "关注成功");
                if (listener != null) {
                    // A follow reports null as data, while the unfollow path reports the bean
                    // itself.
                    listener.onSuccess(null, OperaType.care_add);
                }
            }
        });
    }


    /**
     * 取消关注
     */
    private void deleteCare(final CircleBean bean, final View v) {
        String id;
        // Same id choice as addCare, so follow and unfollow target the same identifier for a bean.
        if (!TextUtils.isEmpty(bean.getGroupId())) {
            id = bean.getGroupId();
        } else {
            id = bean.getId();
        }
        presenter.getCircleApi().cancelAttention(id).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // Flips the view back to the not-followed look and attaches the follow click
                // handler.
                hasCare((TextView) v, false, bean);
                ToastUtils.showshort(mContext, "取消关注");
                if (listener != null) {
                    listener.onSuccess(bean, OperaType.care_delete);
                }
            }
        });
    }


    /************************
     * 嘉宾用户关注
     *****************************************************************************************************/
    public void hasUserCare(final TextView view, boolean iscare, final String attentionUserId) {

        // Same two-state binding as hasCare, but for a user id and without the null presenter
        // guard.
        if (iscare) {
            view.setBackgroundResource(R.mipmap.ic_care_bg_yes);
            view.setText("已关注");
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!WaShaiApplication.getInstance().isLogin()) {
                        UserLoginActivity.launch(mContext);
                    } else {
                        // Confirming calls deleteUserCare with the tapped view, so the button is
                        // rebound on success.
                        DialogHepler.getInstance(mContext).setOperateListener(new DialogHepler.OperateListener() {
                            @Override
                            public void onTrue(DialogInterface dialog) {
                                deleteUserCare(attentionUserId, v);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).showCancelDialog("是否取消关注");
                    }
                }
            });
        } else {
            view.setBackgroundResource(R.mipmap.ic_care_bg_no);
            view.setText("关注");
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!WaShaiApplication.getInstance().isLogin()) {
                        UserLoginActivity.launch(mContext);
                    } else {
                        // Disabled until success, when the rebinding in addUserCare's onNext
                        // enables it again.
                        v.setEnabled(false);
                        addUserCare(attentionUserId, v);
                    }
                }
            });
        }

    }

    /**
     * Public and null-tolerant for the view (see the check in onNext), so callers can follow a
     * user without any button to update.
     */
    public void addUserCare(final String attentionUserId, final View v) {
        presenter.getCircleApi().saveUserAttention(attentionUserId).subscribe(new Subscriber<UserBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserBean s) {
                // Skips rebinding when no view was given; the listener, toast and event still
                // fire.
                if (v != null) {
                    hasUserCare((TextView) v, true, attentionUserId);
                }
                if (listener != null) {
                    listener.onSuccess(null, OperaType.care_add);
                }
                ToastUtils.showshort(mContext, "关注成功");
                // Broadcasts an AttentionEvent with 1 on the default EventBus so that other
                // subscribers can react to a new follow.
                EventBus.getDefault().post(new AttentionEvent(1));
            }
        });
    }


    /**
     * Mirror of addUserCare for unfollowing; the view may be null here too.
     */
    public void deleteUserCare(final String attentionUserId, final View v) {
        presenter.getCircleApi().cancelUserAttention(attentionUserId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                if (v != null) {
                    hasUserCare((TextView) v, false, attentionUserId);
                }
                if (listener != null) {
                    listener.onSuccess(null, OperaType.care_delete);
                }
                ToastUtils.showshort(mContext, "取消关注");
                // Posts 0 where the follow path posts 1, which tells the two outcomes apart for
                // EventBus subscribers.
                EventBus.getDefault().post(new AttentionEvent(0));
            }
        });
    }

    /**
     * @param miCount          晒米的个数
     * @param admireType       圈子或炫娃
     */
    public void admire(final int miCount, final String appreciateUserId, final String id, AdmireType admireType) {
        // Stored because the admire button's click handler reads the field, not the parameter.
        mAdmireType = admireType;
        // A new layout and dialog are built on each call, and the view fields below are rebound to
        // them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shaimi, null);
        mTvNoShaimi = (TextView) view.findViewById(R.id.tv_no_shaimi);
        mTvGetShaimi = (TextView) view.findViewById(R.id.tv_getShaimi);
        mTvAdmire = (TextView) view.findViewById(R.id.tv_admire);
        mLayout = (RelativeLayout) view.findViewById(R.id.layout_body);
        mTvAdmireCount = (TextView) view.findViewById(R.id.tv_admire_count);
        mTvShaimiCount = (TextView) view.findViewById(R.id.tv_shaimi_count);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        // The first child is the starting fallback. The switch below maps rb_1, rb_2, rb_5 and
        // rb_10 to children 0 to 3, so it relies on that order in the layout.
        mLastBtnView = (RadioButton) radioGroup.getChildAt(0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: miCount 3 with rb_5 chosen shows the "less than 5" toast and re-checks
                // mLastBtnView. That re-check fires this listener again for the earlier button,
                // which passes its check and rewrites the label and admireCount.
                switch (checkedId) {
                    case R.id.rb_1:
                        String htmltxt = "赞赏<font color=#f15e5e> 1 </font>晒米";
                        mTvAdmireCount.setText(Html.fromHtml(htmltxt));
                        admireCount = 1;
                        mLastBtnView = (RadioButton) radioGroup.getChildAt(0);
                        break;
                    case R.id.rb_2:
                        // Each amount above 1 is accepted only if the balance covers it; otherwise
                        // the selection is reverted and admireCount is left unchanged.
                        if (miCount < 2) {
                            ToastUtils.showshort(mContext, "您的晒米数小于2个");
                            mLastBtnView.setChecked(true);
                        } else {
                            String htmltxt2 = "赞赏<font color=#f15e5e> 2 </font>晒米";
                            mTvAdmireCount.setText(Html.fromHtml(htmltxt2));
                            admireCount = 2;
                            mLastBtnView = (RadioButton) radioGroup.getChildAt(1);
                        }
                        break;
                    case R.id.rb_5:
                        if (miCount < 5) {
                            ToastUtils.showshort(mContext, "您的晒米数小于5个");
                            mLastBtnView.setChecked(true);
                        } else {
                            String htmltxt3 = "赞赏<font color=#f15e5e> 5 </font>晒米";
                            mTvAdmireCount.setText(Html.fromHtml(htmltxt3));
                            admireCount = 5;
                            mLastBtnView = (RadioButton) radioGroup.getChildAt(2);
                        }
                        break;
                    case R.id.rb_10:
                        if (miCount < 10) {
                            ToastUtils.showshort(mContext, "您的晒米数小于10个");
                            mLastBtnView.setChecked(true);

                        } else {
                            String htmltxt4 = "赞赏<font color=#f15e5e> 10 </font>晒米";
                            mTvAdmireCount.setText(Html.fromHtml(htmltxt4));
                            admireCount = 10;
                            mLastBtnView = (RadioButton) radioGroup.getChildAt(3);
                        }
                        break;

                }
            }
        });

        // Opens an in-app web page at BaseApi.URL_MICOIN for getting more coins.
        mTvGetShaimi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtmlActivity.launch(mContext, "获取晒米", BaseApi.URL_MICOIN);
            }
        });
        mTvAdmire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the request answers; the onError and onNext handlers in both
                // appreciate methods re-enable it.
                mTvAdmire.setEnabled(false);
                // Any type other than Circle, which here means showKid, goes to the show-kid API.
                if (mAdmireType == AdmireType.Circle) {
                    appreciateCricle(appreciateUserId, id, admireCount);
                } else {
                    appreciateShowKid(appreciateUserId, id, admireCount);
                }
            }
        });
        // A positive balance shows the amount picker and starts at 1. A zero or negative balance
        // hides the picker and disables the admire button.
        if (miCount > 0) {
            mLayout.setVisibility(View.VISIBLE);
            mTvNoShaimi.setVisibility(View.GONE);
            mTvShaimiCount.setVisibility(View.VISIBLE);
            String htmltxt = "持有：" + miCount + " 晒米";
            mTvShaimiCount.setText(Html.fromHtml(htmltxt));

            mTvAdmire.setEnabled(true);
            mTvAdmire.setBackgroundResource(R.drawable.shape_circle_r);
            String htmltxt6 = "赞赏<font color=#f15e5e> 1 </font>晒米";
            mTvAdmireCount.setText(Html.fromHtml(htmltxt6));
            // Resets any amount left over from an earlier dialog, since admireCount is an instance
            // field.
            admireCount = 1;
        } else {
            mLayout.setVisibility(View.GONE);
            mTvShaimiCount.setVisibility(View.GONE);
            mTvNoShaimi.setVisibility(View.VISIBLE);
            String htmltxt5 = "您有:<font color=#f15e5e>0</font> 晒米,无法进行赞赏。";
            mTvNoShaimi.setText(Html.fromHtml(htmltxt5));
            mTvAdmire.setEnabled(false);
            mTvAdmire.setBackgroundResource(R.drawable.shape_circle_c);
        }

        dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width comes from the dimen_270 resource and the height wraps the content.
        lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_270);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
        // The dialog was created just above, so isShowing is false and show() is the branch that
        // runs.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * 赞赏
     */
    public void appreciateCricle(String appreciateUserId, String commentId, int miCoin) {
        // Held in a field so onNext can report the amount. It is reset to 0 only when a listener
        // is set.
        this.setMiCoin = miCoin;
        // Sends the tipping user id, the circle comment id and the amount to the circle API.
        presenter.getCircleApi().appreciate(appreciateUserId, commentId, miCoin).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error message from the throwable is shown as a toast, and the button is
                // enabled again for a retry.
                mTvAdmire.setEnabled(true);
                ToastUtils.showshort(mContext, e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // Dismisses whichever dialog the latest admire call stored in the field.
                dialog.dismiss();
                mTvAdmire.setEnabled(true);
                ToastUtils.showshort(mContext, "赞赏成功");
                if (listener != null) {
                    // The amount tipped is reported as an Integer in the data argument, for
                    // example 5 after choosing rb_5.
                    listener.onSuccess(setMiCoin, OperaType.appreciate);
                    setMiCoin = 0;
                }
            }
        });
    }

    public void appreciateShowKid(String appreciateUserId, String showkidId, int miCoin) {
        // Same flow as appreciateCricle, but the request goes through the show-kid API with a
        // show-kid id.
        this.setMiCoin = miCoin;
        showKidPrerenter.getApi().appreciate(appreciateUserId, showkidId, miCoin).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mTvAdmire.setEnabled(true);
                ToastUtils.showshort(mContext, e.getMessage());
            }

            @Override
            public void onNext(String s) {
                dialog.dismiss();
                mTvAdmire.setEnabled(true);
                ToastUtils.showshort(mContext, "赞赏成功");
                if (listener != null) {
                    listener.onSuccess(setMiCoin, OperaType.appreciate);
                    setMiCoin = 0;
                }
            }
        });
    }


    /**
     * Selects which appreciate method the admire dialog's button calls.
     */
    public enum AdmireType {
        showKid, Circle
    }

    /**
     * Shared by both appreciate methods; it holds the amount of the request currently in flight.
     */
    private int setMiCoin;

    /*************
     * 邀请处理
     *******************************************************************************************************/
    public void exitInvite(final TextView view, final int status, final String groupId, final String userId) {
        // Binds a button that, when tapped, asks for confirmation before removing a guest from a
        // group.
        view.setBackgroundResource(R.mipmap.ic_care_bg_yes);
        view.setText("退出");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog(view, status, groupId, userId);
            }
        });
    }

    /**
     * 嘉宾退出确认弹窗
     */
    public void showExitDialog(final TextView view, final int status, final String groupId, final String userId) {
        // On confirm the request is sent and the view is disabled; OnExitInvite enables it again
        // on both success and error.
        DialogHepler.getInstance(mContext).setOperateListener(new DialogHepler.OperateListener() {
            @Override
            public void onTrue(DialogInterface dialog) {
                OnExitInvite(status, groupId, userId, view);
                view.setEnabled(false);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).showCancelDialog("是否刪除嘉宾");
    }

    /**
     * 嘉宾退出
     */
    private void OnExitInvite(int status, String groupId, String userId, final TextView view) {
        // The int status is sent as text, so status 2 is sent as "2".
        presenter.getCircleApi().exitInvite(groupId, status + "", userId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setEnabled(true);
            }

            @Override
            public void onNext(String s) {
                if (listener != null) {
                    // Unlike the follow actions, the server's response string is passed to the
                    // listener as data.
                    listener.onSuccess(s, OperaType.exit_invite);
                }
                view.setEnabled(true);
            }
        });
    }


    /**
     * 发送邀请
     *
     * @param mTvOpera      操作的文本
     * @param groupId       组id
     */

    public void sendInvite(final TextView mTvOpera, String inviteUserId, String groupId) {
        // On success the label changes to an invited state and the button stays disabled for good.
        // An error leaves the button as it is.
        presenter.getCircleApi().sendInvite(inviteUserId, groupId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                mTvOpera.setText("已邀请");
                mTvOpera.setBackgroundResource(R.mipmap.ic_care_bg_yes);
                mTvOpera.setEnabled(false);
            }
        });
    }

    /************************
     * 收藏文章话题 动态
     *****************************************************************************************************/
    public void saveCollect(String topicId) {
        // No view is touched; the caller learns of success only through the listener with
        // save_collect.
        presenter.getCircleApi().saveCollectTopic(topicId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                if (listener != null) {
                    listener.onSuccess(null, OperaType.save_collect);
                }
            }
        });
    }

    public void showCollectDialog(final String topicId) {
        // Asks for confirmation first, and only onTrue sends the cancel request.
        DialogHepler.getInstance(mContext).setOperateListener(new DialogHepler.OperateListener() {
            @Override
            public void onTrue(DialogInterface dialog) {
                canceLCollect(topicId);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).showCancelDialog("是否取消收藏");
    }

    public void canceLCollect(String topicId) {
        // Reports cancel_collect on success; as with saveCollect, no view is updated here.
        presenter.getCircleApi().cancelCollectTopic(topicId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                if (listener != null) {
                    listener.onSuccess(null, OperaType.cancel_collect);
                }
            }
        });
    }


    /************************
     * 收藏炫娃
     *****************************************************************************************************/
    public void saveCollectShowKid(String ShowKidid) {
        // Show-kid version of saveCollect. It reports the same save_collect type, so the listener
        // cannot tell which API ran from the type alone.
        showKidPrerenter.getApi().saveCollectShowKid(ShowKidid).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                if (listener != null) {
                    listener.onSuccess(null, OperaType.save_collect);
                }
            }
        });
    }


    public void canceLCollectShowKid(String ShowKidid) {
        // Show-kid version of canceLCollect, reporting cancel_collect.
        showKidPrerenter.getApi().cancelCollectShowKid(ShowKidid).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                if (listener != null) {
                    listener.onSuccess(null, OperaType.cancel_collect);
                }
            }
        });
    }


    /**************************
     * /结果返回接口
     ************************************************************************************/

    public OperaResult listener;

    /**
     * One listener serves every operation and every caller of the shared instance. A later set
     * replaces the earlier one, and null turns reporting off.
     */
    public void setOperaResultListener(OperaResult listener) {
        this.listener = listener;
    }

    public interface OperaResult {
        /**
         * The data argument depends on the type: null, a CircleBean, an Integer amount, or a
         * response string.
         */
        void onSuccess(Object data, OperaType type);

        void onFailure(Object data, OperaType type);
    }

    /**
     * Tells the shared listener which operation finished.
     */
    public enum OperaType {
        care_add,//关注
        care_delete,//取消关注
        exit_invite,//退出
        save_collect,//收藏
        cancel_collect,//取消收藏
        appreciate//赞赏
    }

}
