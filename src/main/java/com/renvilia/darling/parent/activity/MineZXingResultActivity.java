/*
 * Shows who a scanned QR code belongs to. onInitialize looks up the views first and then reads the
 * id extra. A null or empty id shows the tips text at once. Otherwise getData calls
 * saveUserAttention on CirclePresenter's circle API and either binds the returned user or falls
 * back to the tips text on error. Tapping the attention area opens that user's dynamic page.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.presenter.CirclePresenter;

import rx.Subscriber;

import z.ld.utils.photo.FrescoImageLoad;

/**
 * 扫描二维码的结果
 */
public class MineZXingResultActivity extends BaseActivity {

    private SimpleDraweeView mIvAvatar;
    private TextView mTvName;
    private RelativeLayout mLayoutAttention;
    private TextView mTvTips;
    private TextView mTvStatus;

    /**
     * Created in initViews, so getData relies on initViews having run first.
     */
    private CirclePresenter presenter;
    private String userID;

    //id 错误就把id设置为null而不是其他字符串
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, MineZXingResultActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_zxing_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // Views are looked up before the branch because isAppShow and the subscriber callbacks
        // both touch them.
        initViews();
        userID = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(userID)) {
            isAppShow(false);
        } else {
            getData();
        }
    }

    /**
     * The attention layout and the tips text are toggled as a pair, so exactly one is visible:
     * false shows the tips, true shows the user block.
     */
    private void isAppShow(boolean isapp) {
        if (!isapp) {
            mLayoutAttention.setVisibility(View.GONE);
            mTvTips.setVisibility(View.VISIBLE);
        } else {
            mLayoutAttention.setVisibility(View.VISIBLE);
            mTvTips.setVisibility(View.GONE);
        }
    }


    public void initViews() {
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mLayoutAttention = (RelativeLayout) findViewById(R.id.layout_attention);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        presenter = new CirclePresenter(getActivity());
        mLayoutAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id read from the intent, not a value from the returned UserBean.
                MineDynamicActivity.launch(getActivity(), userID);
            }
        });
    }

    private void getData() {
        // Each emitted UserBean goes to onNext; on an error the screen falls back to the same tips
        // state as an empty id.
        presenter.getCircleApi().saveUserAttention(userID).subscribe(new Subscriber<UserBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                isAppShow(false);
            }

            @Override
            public void onNext(UserBean s) {
                isAppShow(true);
                BindView(s);
            }
        });
    }

    private void BindView(UserBean bean) {
        FrescoImageLoad.getInstance(getActivity()).load(bean.getAvatar(), mIvAvatar);
        mTvName.setText(bean.getUserName());
        // The status line comes from stored preferences, not from the scanned user's bean.
        mTvStatus.setText(AppPreferences.getInstance(getActivity()).getMsg());
    }
}
