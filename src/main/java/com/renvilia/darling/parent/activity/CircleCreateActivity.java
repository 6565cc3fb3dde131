/*
 * Collects a new circle's avatar, name and introduction and submits them through
 * CirclePresenter.create. Tapping the avatar opens the base class's image panel; the uploaded
 * address arrives in onNetDealBitmap and is kept in avatar. Name and introduction are typed in
 * InputContentActivity, launched with request codes 2011 and 2012, and come back as the "content"
 * extra in onActivityResult. On success the success screen opens and this one finishes; on error
 * the create button is enabled again and the message is shown.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.FileUploadActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.net.UploadImageBean;
import com.renvilia.darling.parent.presenter.CirclePresenter;

import z.ld.utils.photo.FrescoImageLoad;
import com.renvilia.darling.ui.utils.ToastUtils;

/**
 * Desc   : 创建圈子
 */
public class CircleCreateActivity extends FileUploadActivity implements CirclePresenter.CreateView {
    private SimpleDraweeView mIvAvatar;

    private TextView mTvName;
    private LinearLayout mLayoutName;

    private TextView mTvIntroduction;
    private LinearLayout mLayoutIntroduction;

    private TextView mTvCreate;

    private CirclePresenter presenter;

    /**
     * Server address of the uploaded avatar; it stays null until an upload reports back and is
     * sent as it is.
     */
    private String avatar;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CircleCreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_circle_create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initOnClickListener();
        setBarTitle("创建圈子");
    }

    public void initViews() {
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mLayoutName = (LinearLayout) findViewById(R.id.layout_name);
        mTvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        mLayoutIntroduction = (LinearLayout) findViewById(R.id.layout_introduction);
        mTvCreate = (TextView) findViewById(R.id.tv_create);

        presenter = new CirclePresenter(getActivity(), this);
    }

    private void initOnClickListener() {
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpload = true;
                showImageLoadPannel();
            }
        });
        mLayoutIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 2012 is routed to the introduction field in onActivityResult; the editor
                // starts with empty content.
                InputContentActivity.launch(getActivity(), 2012, "");
            }
        });
        mLayoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 2011 is routed to the name field in onActivityResult.
                InputContentActivity.launch(getActivity(), 2011, "");
            }
        });
        mTvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
    }

    /**
     * 服务器处理图片成功后回调，显示并保存头像地址
     */
    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        if (uploadImageBean != null) {
            // Shows the uploaded image and keeps its address for create.
            FrescoImageLoad.getInstance(getActivity()).load(uploadImageBean.getImg(), mIvAvatar);
            avatar = uploadImageBean.getImg();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled edit keeps the previous text.
        if (resultCode == RESULT_OK) {
            String content;
            switch (requestCode) {
                case 2011:
                    content = data.getStringExtra("content");
                    mTvName.setText(content);
                    break;
                case 2012:
                    content = data.getStringExtra("content");
                    mTvIntroduction.setText(content);
                    break;
            }
        }
    }

    /**
     * Name and introduction are required and the avatar is optional; the button stays disabled
     * until the request finishes.
     */
    private void create() {
        // The values come from the TextViews that onActivityResult fills, and they are trimmed
        // before the checks.
        String name = mTvName.getText().toString().trim();
        String summary = mTvIntroduction.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showshort(getActivity(), "请输入圈子名字");
        } else if (TextUtils.isEmpty(summary)) {
            ToastUtils.showshort(getActivity(), "请输入圈子简介");
        } else {
            presenter.create(name, avatar, summary);
            showProgressDialog("创建圈子中,请稍后...");
            mTvCreate.setEnabled(false);
        }
    }

    @Override
    public void onCreateSuccess(CircleBean bean) {
        // The button is enabled again before finishing.
        mTvCreate.setEnabled(true);
        dismissProgressDialog();
        CircleCreateSuccessActivity.launch(getActivity());
        finish();
    }

    @Override
    public void onErrorEvent(String s) {
        mTvCreate.setEnabled(true);
        dismissProgressDialog();
        ToastUtils.showshort(getActivity(), s);
    }

    @Override
    public void onErrorEvent(int type, String s) {

    }
}
