/*
 * Shows one pickup request passed in by launch and lets the user accept or refuse it. onInitialize
 * reads the PickupBean extra, gets a message API from DataApiFactory, and bindView fills in the
 * avatar, name and status. While the status is 0 the accept and refuse buttons show; for any other
 * status the buttons hide and a status label shows instead. Accepting or refusing calls
 * confirmPickup with the request id and the code as a string, then shows a toast and closes on
 * success.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.message.IMessageDataApi;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.utils.ToastUtils;

import per.su.gear.control.GearImageLoad;

import rx.Subscriber;

/**
 * 委托代理人确认
 */
public class PickupComfirmActivity extends BaseActivity {

    /**
     * 委托代理人头像
     */
    private ImageView mAvatarIv;

    /**
     * 委托代理人名称
     */
    private TextView mNameTv;

    private TextView mStatusTv;

    /**
     * 委托代理人同意
     */
    private Button mSureBtn;

    /**
     * 委托代理人拒绝
     */
    private Button mRefuseBtn;

    /**
     * 委托代表的操作
     */
    private RelativeLayout mLlOpt;

    private PickupBean mPickupBean;

    private IMessageDataApi messageDataApi;

    public static void launch(Context context, PickupBean pickupBean) {
        Intent intent = new Intent(context, PickupComfirmActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application,
        // start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AgentSureBean", pickupBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pickup_comfirm;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        mPickupBean = (PickupBean) getIntent().getSerializableExtra("AgentSureBean");
        messageDataApi = DataApiFactory.getInstance().createMessageDataAPI(getActivity());
        initViews();
        bindView(mPickupBean);
    }

    public void initViews() {
        mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);

        mRefuseBtn = (Button) findViewById(R.id.refuse_btn);
        mSureBtn = (Button) findViewById(R.id.sure_btn);
        mStatusTv = (TextView) findViewById(R.id.status_tv);
        mLlOpt = (RelativeLayout) findViewById(R.id.ll_opt);
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comfire(1);
            }
        });
        mRefuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comfire(2);
            }
        });
    }

    /**
     * 提交确认结果：1 同意，2 拒绝
     *
     * @param statuse
     */
    private void comfire(int statuse) {
        // statuse is sent as text, so 1 becomes "1"; onNext closes the screen, while onError only
        // shows the error's message and leaves both buttons in place.
        messageDataApi.confirmPickup(mPickupBean.getId(), statuse + "").subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                ToastUtils.showshort(getApplication(), getString(R.string.tip_option_submit_sucess));
                finish();
            }
        });
    }


    private void bindView(PickupBean pickupBean) {
        // With no bean in the intent nothing is bound and the layout defaults stay.
        if (pickupBean != null) {
            String url = pickupBean.getAvatar();
            // An empty avatar URL skips the load and keeps whatever the layout shows; otherwise
            // the image is loaded with the given placeholder.
            if (!TextUtils.isEmpty(url)) {
                GearImageLoad.getSingleton(getActivity()).load(url, mAvatarIv, R.mipmap.image_defult_690_360);
            }
            mNameTv.setText(getString(R.string.agent_label_agenter, pickupBean.getDearName()));
            // 0 means not yet answered; any other status is final here, so 2, for example, hides
            // the buttons and shows the refused label.
            if (pickupBean.getStatus() != 0) {
                mStatusTv.setVisibility(View.VISIBLE);
                mLlOpt.setVisibility(View.GONE);
                mStatusTv.setText(getStatusName(pickupBean.getStatus()));
            } else {
                mStatusTv.setVisibility(View.GONE);
                mLlOpt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to unconfirmed, confirmed and refused; every other value, such as 3 or -1,
     * reads as cancelled.
     */
    private String getStatusName(int staus) {
        String statusName;
        switch (staus) {
            case 0:
                statusName = "未确认";
                break;
            case 1:
                statusName ="已确认";
                break;

            case 2:
                statusName ="已拒绝";
                break;
            default:
                statusName ="已取消";
                break;
        }
        return statusName;
    }

}
