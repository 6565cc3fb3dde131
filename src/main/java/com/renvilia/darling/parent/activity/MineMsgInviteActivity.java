/*
 * Shows one circle-guest invitation, passed in as a serialized MsgBean, and lets the invitee agree
 * or refuse. For type 2, the invite was sent to the current user, and setStatus shows the outcome
 * or the agree/refuse buttons. Other types are invites the user sent, shown by setUserStatus.
 * Agree and refuse call updaataInvite through CirclePresenter. The field code tracks the latest
 * status, and finish returns it as the "code" extra with RESULT_OK so the list screen can update
 * the item.
 */
package com.renvilia.darling.parent.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.MsgBean;
import com.renvilia.darling.parent.helper.DialogHepler;
import com.renvilia.darling.parent.presenter.CirclePresenter;

import rx.Subscriber;

import z.ld.utils.photo.FrescoImageLoad;

public class MineMsgInviteActivity extends BaseActivity {
    private SimpleDraweeView mIvAvatarCircle;
    private TextView mTvNameCircle;
    private TextView mTvLook;
    private TextView mTvPeo;
    private TextView mTvContent;
    private RelativeLayout mLayoutCircle;
    private TextView mTvRefuse;
    private TextView mTvAgree;
    private LinearLayout mLayoutOpera;
    private MsgBean msgBean;
    private CirclePresenter presenter;
    private TextView mTvTips;
    private TextView mTvTopTips;
    /**
     * The status reported back in finish. It starts from the bean, becomes 1 or 2 on a button tap,
     * and becomes 3 if the request fails.
     */
    private int code = 0;

    public static void launch(Activity context, MsgBean bean, int code) {
        Intent intent = new Intent(context, MineMsgInviteActivity.class);
        intent.putExtra("bean", bean);
        // Started for a result so the caller receives the "code" extra on return.
        context.startActivityForResult(intent, code);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_msg_invite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("邀请消息");
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        presenter = new CirclePresenter(getActivity());
        mTvTopTips = (TextView) findViewById(R.id.tv_top_tips);
        mIvAvatarCircle = (SimpleDraweeView) findViewById(R.id.iv_avatar_circle);
        mTvNameCircle = (TextView) findViewById(R.id.tv_name_circle);
        mTvLook = (TextView) findViewById(R.id.tv_look);
        mTvPeo = (TextView) findViewById(R.id.tv_peo);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mLayoutCircle = (RelativeLayout) findViewById(R.id.layout_circle);
        mTvRefuse = (TextView) findViewById(R.id.tv_refuse);
        mTvAgree = (TextView) findViewById(R.id.tv_agree);
        mLayoutOpera = (LinearLayout) findViewById(R.id.layout_opera);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
    }

    public void initData() {
        // bindView reads this bean throughout, so the extra must be present.
        msgBean = (MsgBean) getIntent().getSerializableExtra("bean");
        bindView();
    }

    public void bindView() {
        FrescoImageLoad.getInstance(getActivity()).load(
                msgBean.getAvatar(), mIvAvatarCircle);
        mTvNameCircle.setText(msgBean.getGroupName());
        mTvContent.setText(msgBean.getDescription());
        // The counts are turned into strings before being put into the resource format templates.
        String strRead = getResources().getString(R.string.string_circle_read_num);

        mTvLook.setText(String.format(strRead, "" + msgBean.getReadCount()));
        String strCare = getResources().getString(R.string.string_circle_attention_num);
        mTvPeo.setText(String.format(strCare, "" + msgBean.getAttentionCount()));

        // Seeded with the current status, so leaving without acting reports the status unchanged.
        code = msgBean.getStatus();

        // Type 2 is an invitation to the current user, so only this branch can show the
        // agree/refuse buttons for a pending status.
        if (msgBean.getType() == 2) {
            setStatus(msgBean.getStatus());
            // Html.fromHtml turns the font tags into coloured spans around the inviter and circle
            // names.
            String topTips = "<font color=\"#52b2fe\">" + msgBean.getUserName() + "</font>" + "邀请 您成为圈子" + "<font color=\"#52b2fe\">" + msgBean.getGroupName() + "</font>的嘉宾";
            mTvTopTips.setText(Html.fromHtml(topTips));
        } else {
            String topTips = "您邀请 " + "<font color=\"#52b2fe\">" + msgBean.getUserName() + "</font>" + " 成为圈子" + "<font color=\"#52b2fe\">" + msgBean.getGroupName() + "</font>的嘉宾";
            mTvTopTips.setText(Html.fromHtml(topTips));
            setUserStatus(msgBean.getStatus());
        }

    }

    private void initOnClickListener() {
        mTvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refusing asks for confirmation first, because the dialog warns that a refused
                // invite cannot be accepted later. Agreeing has no dialog.
                DialogHepler.getInstance(getActivity()).setOperateListener(new DialogHepler.OperateListener() {
                    @Override
                    public void onTrue(DialogInterface dialog) {
                        // Both buttons are disabled before the request so a second tap cannot send
                        // another update.
                        setEnableOperaView(false);
                        opera(2);
                        // Set right after the request starts. onError overwrites it with 3 if the
                        // call fails.
                        code = 2;
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).showCancelDialog("是否拒绝邀请,拒绝后无法再次接受邀请");

            }
        });
        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnableOperaView(false);
                opera(1);
                code = 1;

            }
        });

        mLayoutCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CircleBean with only the name and id is built to open the circle details.
                CircleBean bean = new CircleBean();
                bean.setGroupName(msgBean.getGroupName());
                bean.setGroupId("" + msgBean.getGroupId());
                CircleDetailsActivity.launch(getActivity(), bean);
            }
        });

    }

    private void opera(final int status) {
        // notifyId, groupId and the new status are all sent as strings.
        presenter.getCircleApi().updaataInvite("" + msgBean.getNotifyId(), "" + msgBean.getGroupId(), "" + status).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure shows the error message in the empty state and reports status 3 back
                // to the caller.
                showEmpty(e.getMessage());
                code = 3;
            }

            @Override
            public void onNext(String response) {
                // On success, the tips text shows the outcome (1 agreed, anything else refused)
                // and the buttons are hidden.
                if (status == 1) {
                    setStatus(1);
                } else {
                    setStatus(2);
                }

                showOpera(false);
                setEnableOperaView(true);

            }
        });

    }

    private void setEnableOperaView(boolean isEnable) {
        if (isEnable) {
            mTvAgree.setEnabled(true);
            mTvRefuse.setEnabled(true);
        } else {
            mTvAgree.setEnabled(false);
            mTvRefuse.setEnabled(false);
        }

    }

    /**
     * For invites the user received: 1, 4 and 5 read as agreed, 2 as refused, and 3 as expired.
     * Any other value, such as 0, shows the agree/refuse buttons.
     */
    private void setStatus(int status) {
        switch (status) {
            case 1:
            case 4:
            case 5:
                String tips = "您已\t<font color=\"#52b2fe\">同意</font>\t该邀请";
                mTvTips.setText(Html.fromHtml(tips));
                break;

            case 2:
                String tips2 = "您已\t<font color=\"#f15e5e\">拒绝</font>\t该邀请";
                mTvTips.setText(Html.fromHtml(tips2));
                break;
            case 3:
                mTvTips.setText("该消息已过期");
                break;
            default:
                showOpera(true);
                break;

        }
    }

    /**
     * For invites the user sent: 0 means waiting for the other user, 1, 4 and 5 mean agreed, 2
     * means refused, and 3 means expired. Other values show the buttons.
     */
    private void setUserStatus(int status) {
        switch (status) {
            case 0:
                String wati = "等待" + msgBean.getUserName() + "接受邀请";
                mTvTips.setText(Html.fromHtml(wati));
                break;

            case 1:
            case 4:
            case 5:
                String tips = msgBean.getUserName() + "已\t<font color=\"#52b2fe\">同意</font>\t邀请";
                mTvTips.setText(Html.fromHtml(tips));
                break;

            case 2:
                String tips2 = msgBean.getUserName() + "已\t<font color=\"#f15e5e\">拒绝</font>\t邀请";
                mTvTips.setText(Html.fromHtml(tips2));
                break;

            case 3:
                mTvTips.setText("该消息已过期");
                break;
            default:
                showOpera(true);
                break;

        }

    }

    /**
     * Exactly one of the tips text or the button row is visible after each call.
     */
    private void showOpera(boolean isShow) {
        if (isShow) {
            mTvTips.setVisibility(View.GONE);
            mLayoutOpera.setVisibility(View.VISIBLE);
        } else {
            mTvTips.setVisibility(View.VISIBLE);
            mLayoutOpera.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Each finish, including a back press through the default behaviour, returns RESULT_OK
        // with the current code, which the list writes into its selected item.
        Intent intent = new Intent();
        intent.putExtra("code", code);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
