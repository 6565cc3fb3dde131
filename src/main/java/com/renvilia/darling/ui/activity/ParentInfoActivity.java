/*
 * Shows the current parent's profile and lets the user edit the name, relation, mobile number and
 * avatar. ParentInfoPrerenter loads the data and delivers it to showContent, which fills the
 * views. Tapping an editable row opens UpdateFieldActivity with the field type and current value.
 * The edited value comes back through updateField, which sends it to the presenter, and the
 * presenter then refreshes that one view through updateFieldByKey. A new avatar is uploaded
 * through the ImageUploadActivity base, and its URL goes to the presenter in the same way.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.entity.FieldType;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.UpdateTypeBean;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.presenter.ParentInfoPrerenter;

import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.CircleImageView;

public class ParentInfoActivity extends ImageUploadActivity implements ParentInfoPrerenter.ParentInfoView {
    private CircleImageView mIvAvatar;
    private ParentInfoPrerenter mParentInfoPrerenter;
    private LinearLayout mParentNameLl;
    private TextView mParentNameTv;
    private LinearLayout mParentRelationLl;
    private TextView mParentRelationTv;
    private TextView mParentCallphoneTv;
    /**
     * The sign card and video permission rows have no click handler, so these two fields can only
     * be viewed.
     */
    private TextView mParentSigncardTv;
    private TextView mParentVideoPermissionTv;


    public static void launch(Activity context) {
        Intent intent = new Intent(context, ParentInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_parent_info_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // Views are bound first, so they exist if the presenter calls back during initialize.
        initViews();
        mParentInfoPrerenter = new ParentInfoPrerenter(getApplication(), this);
        mParentInfoPrerenter.initialize();
    }


    public void initViews() {
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mIvAvatar.setUseDefaultStyle(false);
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the inherited flag before the image picker opens, as in the add screen.
                isUpload = true;
                showImageLoadPannel();
            }
        });
        mParentNameTv = (TextView) findViewById(R.id.parent_name_tv);
        mParentNameLl = (LinearLayout) findViewById(R.id.parent_name_ll);
        mParentRelationTv = (TextView) findViewById(R.id.parent_relation_tv);
        mParentRelationLl = (LinearLayout) findViewById(R.id.parent_relation_ll);
        mParentCallphoneTv = (TextView) findViewById(R.id.parent_callphone_tv);
        mParentSigncardTv = (TextView) findViewById(R.id.parent_signcard_tv);
        mParentVideoPermissionTv = (TextView) findViewById(R.id.parent_video_permission_tv);
        mParentNameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes label, field type, false and the current text as the starting value to
                // the edit screen.
                UpdateTypeBean bean = new UpdateTypeBean(
                        getString(R.string.parent_label_name),
                        FieldType.NAME,
                        false,
                        mParentNameTv.getText().toString()
                );
                UpdateFieldActivity.launch(getActivity(), bean);
            }
        });
        mParentRelationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateTypeBean bean = new UpdateTypeBean(
                        getString(R.string.parent_label_relation),
                        FieldType.DEARNAME,
                        false,
                        mParentRelationTv.getText().toString()
                );
                UpdateFieldActivity.launch(getActivity(), bean);
            }
        });
        findViewById(R.id.parent_callphone_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the other rows, but with an extra trailing true; only the mobile row
                // passes it.
                UpdateTypeBean bean = new UpdateTypeBean(
                        getString(R.string.parent_label_mobile),
                        FieldType.MOBILE,
                        false,
                        mParentCallphoneTv.getText().toString(),
                        true
                );
                UpdateFieldActivity.launch(getActivity(), bean);
            }
        });
    }

    private void bindView(ParentBean parentBean) {
        // A null bean leaves every view unchanged; an empty avatar URL keeps the image the view
        // already shows.
        if (parentBean != null) {
            String url = parentBean.getAvatar();
            if (!TextUtils.isEmpty(url))
                GearImageLoad.getSingleton(getActivity()).load(url, mIvAvatar, R.mipmap.image_defult_avatar);
            mParentNameTv.setText(parentBean.getName());
            mParentRelationTv.setText(parentBean.getDearName());
            mParentCallphoneTv.setText(parentBean.getMobile());
            mParentSigncardTv.setText(parentBean.getCardNo());
            // The boolean is turned into one of two display strings by getVideoPermissionName.
            mParentVideoPermissionTv.setText(getVideoPermissionName(parentBean.isCanWatch()));
            onCompleted();
        }
    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        if (uploadImageBean != null && uploadImageBean.getImg() != null) {
            // Only the uploaded URL is passed on, under AVATAR; the image view changes later, when
            // the presenter calls updateFieldByKey.
            mParentInfoPrerenter.updateAvatar(FieldType.AVATAR, uploadImageBean.getImg());
        } else {
            showErrorTip(getString(R.string.app_upload_image_exception));
        }
    }

    private String getVideoPermissionName(boolean canWatch) {
        String permissionName;
        if (canWatch) {
            permissionName = getString(R.string.parent_video_permission);
        } else {
            permissionName = getString(R.string.parent_video_permission_no);
        }
        return permissionName;
    }

    @Override
    protected void updateField(FieldType key, String field) {
        super.updateField(key, field);
        switch (key) {
            case NAME: {
                mParentInfoPrerenter.updateName(key, field);
            }
            break;
            case DEARNAME: {
                mParentInfoPrerenter.updateDearName(key, field);
            }
            break;
            case MOBILE: {
                mParentInfoPrerenter.updateMoblie(key, field);
            }
            break;
        }
    }

    @Override
    public void showContent(ParentBean parentBean) {
        bindView(parentBean);
    }

    @Override
    public void updateFieldByKey(FieldType key, String field) {
        // Updates only the view for the given key, so a single edit does not rebind the whole
        // profile. Keys not listed change nothing.
        switch (key) {
            case NAME:
                mParentNameTv.setText(field);
                break;
            case DEARNAME:
                mParentRelationTv.setText(field);
                break;
            case MOBILE:
                mParentCallphoneTv.setText(field);
                break;
            case AVATAR:
                // The avatar is loaded from the returned URL, with the default avatar as
                // placeholder.
                GearImageLoad.getSingleton(getApplication()).load(field, mIvAvatar, R.mipmap.image_defult_avatar);
                break;
        }
    }
}
