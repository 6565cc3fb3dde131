/*
 * Lets the user edit a circle's avatar, name, introduction and banner image. The bean from the
 * launching intent supplies the group id for the detail request. The bean that comes back in
 * onDetalis replaces it and fills the views. Each change ends in presenter.editComment with the
 * group id, the changed field and a banner image value. Name and introduction are typed in
 * InputContentActivity and return through onActivityResult; images go through the base class's
 * upload, which calls onNetDealBitmap. editType records the pending image action so onEditSuccess
 * knows which views to update before it resets the field and posts CircleInfoUpdataEvent.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.FileUploadActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.event.CircleInfoUpdataEvent;
import com.renvilia.darling.parent.helper.DialogHepler;
import com.renvilia.darling.parent.net.UploadImageBean;
import com.renvilia.darling.parent.presenter.CirclePresenter;

import de.greenrobot.event.EventBus;

import z.ld.utils.photo.FrescoImageLoad;
import com.renvilia.darling.ui.utils.ToastUtils;

/**
 *    desc   : 修改圈资料
 */
public class CircleUpdateInfoActivity extends FileUploadActivity implements View.OnClickListener, CirclePresenter.DetalisView, CirclePresenter.EditView {
    private SimpleDraweeView mIvAvatar;//头像
    private TextView mTvName;//群名
    private LinearLayout mLayoutName;//群名布局
    private TextView mTvIntroduction;//群简介
    private LinearLayout mLayoutIntroduction;//群简介布局
    private TextView mTvUpload;//上传条幅提示
    private SimpleDraweeView mIvBanner;//条幅图片
    private TextView mTvStatus;//审核状态
    private TextView mTvDelete;//删除
    /**
     * Starts as the intent's bean and is replaced in onDetalis; its group id keys every presenter
     * call, and its image field is resent with name, introduction and avatar edits.
     */
    private CircleBean mBean;
    private CirclePresenter presenter;
    private RelativeLayout mLayoutBanner;//banner布局
    // 1: 头像, 2: 条幅, 3: 删除条幅
    private int editType = 0;
    /**
     * URL from the last image upload, kept so onEditSuccess, not the upload callback, applies it
     * to the avatar or banner view once the edit succeeds.
     */
    private String picPath;

    /**
     * The bean travels under the "bean" key and is read back with getSerializableExtra in
     * initData.
     */
    public static void launch(Context context, CircleBean bean) {
        Intent intent = new Intent(context, CircleUpdateInfoActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_updata_info;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("修改圈资料");
        initViews();
        // initViews must come first because initData calls the presenter that initViews creates.
        initData();
        initOnClicklistener();
    }

    public void initViews() {
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mLayoutName = (LinearLayout) findViewById(R.id.layout_name);
        mTvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        mLayoutIntroduction = (LinearLayout) findViewById(R.id.layout_introduction);
        mTvUpload = (TextView) findViewById(R.id.tv_upload);
        mIvBanner = (SimpleDraweeView) findViewById(R.id.iv_banner);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mLayoutBanner = (RelativeLayout) findViewById(R.id.layout_banner);
        presenter = new CirclePresenter(getActivity(), this);

    }

    private void initData() {
        mBean = (CircleBean)
                getIntent().getSerializableExtra("bean");
        // A non-empty reason on the passed bean is shown as an error tip until a successful edit
        // hides it in onEditSuccess.
        if (!TextUtils.isEmpty(mBean.getReason())) {
            showErrorTip(mBean.getReason());
        }
        // The views are not filled from the intent bean; they are bound only when the details
        // arrive in onDetalis.
        presenter.getCircleDetails(mBean.getGroupId());
    }

    private void initOnClicklistener() {
        mLayoutBanner.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvIntroduction.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }

    /**
     * The status label is set only for image status 0 and 2, so other values keep the label's
     * existing text; with no banner image, setBannerView is not called and the banner area keeps
     * its layout state.
     */
    private void BindView() {
        if (!TextUtils.isEmpty(mBean.getGroupAvatar())) {
            FrescoImageLoad.getInstance(getActivity()).load(mBean.getGroupAvatar(), mIvAvatar);
        }
        mTvName.setText(mBean.getGroupName());
        mTvIntroduction.setText(mBean.getDescription());
        if (!TextUtils.isEmpty(mBean.getImage())) {
            switch (mBean.getImageStatus()) {
                case 0:
                    mTvStatus.setText("待审核");
                    break;
                case 2:
                    mTvStatus.setText("审核不通过");
                    break;
            }
            setBannerView(mBean.getImage());
        }

    }

    @Override
    public void onErrorEvent(String msg) {
        // Any failed request re-enables the delete button, so a failed banner delete can be
        // retried; an empty message shows no toast.
        mTvDelete.setEnabled(true);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showshort(getActivity(), msg);
        }
    }

    @Override
    public void onErrorEvent(int type, String msg) {
        mTvDelete.setEnabled(true);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showshort(getActivity(), msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                isUpload = true;
                // editType 1 makes onNetDealBitmap send the uploaded image as the avatar.
                editType = 1;
                showImageLoadPannel();
                break;
            case R.id.tv_name:
                // Request code 2011 is matched in onActivityResult and also makes
                // InputContentActivity apply its 12-character name limit.
                InputContentActivity.launch(getActivity(), 2011,
                        mBean.getGroupName());
                break;
            case R.id.tv_introduction:
                InputContentActivity.launch(getActivity(), 2012,
                        mBean.getDescription());
                break;
            case R.id.tv_delete:
                // Delete is disabled until the edit succeeds or the dialog is cancelled, which
                // blocks a second delete request. A failed edit re-enables it in onErrorEvent.
                editType = 3;
                mTvDelete.setEnabled(false);
                DialogHepler.getInstance(getActivity()).setOperateListener(
                        new DialogHepler.OperateListener() {
                            @Override
                            public void onTrue(DialogInterface dialog) {
                                // An empty banner image, with null for every other field, is how
                                // the banner is cleared.
                                presenter.editComment(mBean.getGroupId(), null, null, null, "");
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mTvDelete.setEnabled(true);
                                dialog.dismiss();
                            }
                        }
                ).showCancelDialog("是否删除条幅");
                break;
            case R.id.layout_banner:
                // A banner can be uploaded only when the group status is 1; any other status only
                // shows a toast.
                if (mBean.getGroupStatus() == 1) {
                    isUpload = true;
                    editType = 2;
                    showImageLoadPannel();
                } else {
                    ToastUtils.showshort(getActivity(), "圈子通过后，方能上次图片");
                }
                break;
        }
    }


    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        // The base class handles the result first; this override only forwards the URL to the edit
        // request.
        super.onNetDealBitmap(uploadImageBean);
        // A null upload result sends nothing, so editType stays set until the next image action or
        // a successful edit.
        if (uploadImageBean != null) {
            // Type 2 sends the URL as the banner; any other type sends it as the avatar and
            // resends the current banner, e.g. editType 1 with URL u calls editComment(id, null,
            // u, null, mBean.getImage()).
            if (editType == 2) {
                picPath = uploadImageBean.getImg();
                presenter.editComment(mBean.getGroupId(), null, null, null, uploadImageBean.getImg());
            } else {
                picPath = uploadImageBean.getImg();
                presenter.editComment(mBean.getGroupId(), null, uploadImageBean.getImg(), null, mBean.getImage());
            }
        }
    }

    @Override
    public void onDetalis(CircleBean bean) {
        // Later edits read the image and status from this returned bean rather than from the
        // intent's.
        mBean = bean;
        BindView();
        showContent();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the input screen returns no RESULT_OK, so nothing is shown or sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2011:
                    String name = data.getStringExtra("content");
                    mTvName.setText(name);
                    // Only the new name and the current banner image are sent; the other fields
                    // are null.
                    presenter.editComment(mBean.getGroupId(), name, null, null, mBean.getImage());
                    break;
                case 2012:
                    String introduction = data.getStringExtra("content");
                    mTvIntroduction.setText(introduction);
                    presenter.editComment(mBean.getGroupId(), null, null, introduction, mBean.getImage());
                    break;
            }
        }

    }

    @Override
    public void onEditSuccess(CircleBean bean) {
        if (editType == 2) {
            // A newly uploaded banner enters review, so the status label is set to pending.
            mBean.setImage(picPath);
            setBannerView(picPath);
            mTvStatus.setText("待审核");
        } else if (editType == 1) {
            if (!TextUtils.isEmpty(picPath)) {
                FrescoImageLoad.getInstance(getActivity()).load(picPath, mIvAvatar);
            }
        } else if (editType == 3) {
            mTvDelete.setEnabled(true);
            mBean.setImage("");
            setBannerView(null);
        }
        // Reset so that a later name or introduction success does not reapply an image.
        editType = 0;
        hideErrorTip();
        EventBus.getDefault().post(new CircleInfoUpdataEvent());
    }

    /**
     * An empty or null path shrinks the banner area to dimen_80 and shows only the upload prompt;
     * otherwise it grows to dimen_130 and shows the image, status and delete button. Width -1 is
     * MATCH_PARENT, and the cast requires the banner's parent to be a LinearLayout.
     */
    private void setBannerView(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            LinearLayout.LayoutParams params = (LinearLayout
                    .LayoutParams) mLayoutBanner.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.dimen_80);
            params.width = -1;
            mLayoutBanner.setLayoutParams(params);
            mIvBanner.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.GONE);
            mTvUpload.setVisibility(View.VISIBLE);
            mTvDelete.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout
                    .LayoutParams) mLayoutBanner.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.dimen_130);
            params.width = -1;
            mLayoutBanner.setLayoutParams(params);
            mIvBanner.setVisibility(View.VISIBLE);
            mTvStatus.setVisibility(View.VISIBLE);
            mTvUpload.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(picPath)) {
                FrescoImageLoad.getInstance(getActivity()).load(picPath, mIvBanner);
            }

        }
    }
}
