/*
 * Form for adding a parent with a name, a dear name, a mobile number, a password and an optional
 * avatar. The avatar picker and upload come from ImageUploadActivity, and the uploaded URL is kept
 * for the submit. Submit first validates the fields, then shows a progress dialog and hands the
 * values to ParentAddPrerenter. The presenter reports back through successSubmit, which closes the
 * screen.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.presenter.ParentAddPrerenter;

import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.VerifyUtils;

public class ParentAddActivity extends ImageUploadActivity implements ParentAddPrerenter.IParentAddView {

    private EditText mDearNameET;
    private EditText mNameET;
    private EditText mMoblieET;
    private EditText mPasswordET;
    private ImageView mAvatarIV;
    private ParentAddPrerenter mParentAddPrerenter;
    /**
     * URL of the last successful avatar upload; it stays null if none was uploaded and is sent
     * that way.
     */
    private String mAvatarUrl;

    public static void launch(Activity context) {
        Intent intent = new Intent(context, ParentAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_parent_add_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // The presenter is created and initialized before initView, so it exists before any click
        // can reach submit.
        mParentAddPrerenter = new ParentAddPrerenter(getApplication(), this);
        mParentAddPrerenter.initialize();
        initView();
    }

    private void initView() {
        mDearNameET = (EditText) findViewById(R.id.dear_name_et);
        mNameET = (EditText) findViewById(R.id.name_et);
        mMoblieET = (EditText) findViewById(R.id.login_mobile_et);
        mPasswordET = (EditText) findViewById(R.id.password_et);
        mAvatarIV = (ImageView) findViewById(R.id.avatar_iv);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after every check in verifyInput has passed.
                if (verifyInput()) {
                    submit();
                }
            }
        });
        findViewById(R.id.avatar_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the inherited flag before the picker opens.
                isUpload = true;
                //图片选择
                showImageLoadPannel();
            }
        });
    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        // On success the new URL replaces the stored one and is shown with an add-image
        // placeholder. On failure an error tip appears and any earlier URL is kept.
        if (uploadImageBean != null && uploadImageBean.getImg() != null) {
            mAvatarUrl = uploadImageBean.getImg();
            String url = mAvatarUrl;
            GearImageLoad.getSingleton(getActivity()).load(url, mAvatarIV, R.mipmap.ic_image_add);
        } else {
            showErrorTip(getString(R.string.app_upload_image_exception));
        }
    }

    /**
     * Reads the raw field text again and does not trim it; validation has already been done by
     * verifyInput.
     */
    public void submit() {
        showProgressDialog();
        String name = mNameET.getText().toString();
        String dearName = mDearNameET.getText().toString();
        String mobile = mMoblieET.getText().toString();
        String password = mPasswordET.getText().toString();
        mParentAddPrerenter.submit(name, dearName, mobile, password, mAvatarUrl);
    }


    /**
     * Checks run in a fixed order — name, dear name, empty mobile, mobile format, empty password,
     * password length — and stop at the first failure, which gets focus and a tip. Example: all
     * fields filled with a valid mobile and password "12345" fails only the length check, because
     * 5 is less than 6.
     */
    private boolean verifyInput() {
        boolean canSubmit = true;
        String name = mNameET.getText().toString();
        String dearName = mDearNameET.getText().toString();
        String mobile = mMoblieET.getText().toString();
        String password = mPasswordET.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showErrorTip(getString(R.string.tip_verify_parent_name_empty));
            mNameET.requestFocus();
            canSubmit = false;
        } else if (TextUtils.isEmpty(dearName)) {
            mDearNameET.requestFocus();
            showErrorTip(getString(R.string.tip_verify_parent_dear_name_empty));
            canSubmit = false;
        } else if (TextUtils.isEmpty(mobile)) {
            mMoblieET.requestFocus();
            showErrorTip(getString(R.string.tip_verify_parent_login_mobile_empty));
            canSubmit = false;
        } else if (!VerifyUtils.isMobileNo(mobile)) {
            mMoblieET.requestFocus();
            showErrorTip(getString(R.string.tip_verify_tel_error));
            canSubmit = false;
        } else if (TextUtils.isEmpty(password)) {
            mPasswordET.requestFocus();
            showErrorTip(getString(R.string.tip_verify_parent_login_password_empty));
            canSubmit = false;
        } else if (password.length() < 6) {
            mPasswordET.requestFocus();
            showErrorTip(getString(R.string.tip_verify_passwd_small));
            canSubmit = false;
        }
        return canSubmit;
    }

    @Override
    public void successSubmit() {
        // The dialog from submit is dismissed before the screen closes.
        dismissProgressDialog();
        finish();
    }
}
