/*
 * Edits one field described by an UpdateTypeBean and hands the new value back to the caller.
 * launch starts it for a result with request code 1003, and onInitialize reads the bean, titles
 * the screen with the field name and fills the box. The submit button runs verifyData and, only
 * when no check fails, resultData returns the key and the text with RESULT_OK and closes the
 * screen.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.FieldType;
import com.renvilia.darling.ui.entity.UpdateTypeBean;
import com.renvilia.darling.ui.utils.VeriftyUtils;

import per.su.gear.utils.VerifyUtils;

public class UpdateFieldActivity extends BaseActivity{

    private EditText mFiledET;

    private Button mSubmitBtn;

    private UpdateTypeBean mUpdateTypeBean;

    public static void launch(Activity context,UpdateTypeBean bean){
        Intent intent=new Intent(context,UpdateFieldActivity.class);
        intent.putExtra("UpdateTypeBean",bean);
        // The caller's onActivityResult gets request code 1003 with the extras "key" and
        // "fieldValue".
        context.startActivityForResult(intent,1003);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_update_field_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // The bean must be present, because the next line reads it without a null check.
        mUpdateTypeBean = (UpdateTypeBean) getIntent().getSerializableExtra("UpdateTypeBean");
        setBarTitle(getString(R.string.activity_label_update_field, mUpdateTypeBean.getFieldName()));
        initView();
    }

    private void initView() {
        mFiledET = (EditText) findViewById(R.id.field_et);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);

        // The box is pre-filled only when the stored value is non-empty.
        if(!TextUtils.isEmpty(mUpdateTypeBean.getValue())){
            mFiledET.setText(mUpdateTypeBean.getValue());
        }

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(verifyData()){
                    resultData();
                }
            }
        });

        // Remark fields become a multi-line box with a minimum height; every other key keeps the
        // box from the layout.
        if(mUpdateTypeBean.getKey() == FieldType.REMARK){
            mFiledET.setBackgroundResource(R.drawable.shape_square_app_white_gray);
            mFiledET.setSingleLine(false);
            mFiledET.setMinHeight(getResources().getDimensionPixelSize(R.dimen.d160));
        }

    }

    /**
     * 提交
     */
    private void resultData(){
        String value = mFiledET.getText().toString();
        Intent data=new Intent();
        data.putExtra("key", mUpdateTypeBean.getKey());
        data.putExtra("fieldValue",value);
        setResult(RESULT_OK,data);
        finish();

    }

    private boolean verifyData(){
        // All three checks run even after one fails, so one value can call showErrorTip more than
        // once; the result is true only if none failed.
        boolean canSubmit = true;
        String value=mFiledET.getText().toString();
        if(!mUpdateTypeBean.isCanEmpty()){
            if(TextUtils.isEmpty(value)){
                canSubmit = false;
                showErrorTip(getEmptyTip());
            }
        }
        if(mUpdateTypeBean.isMobile()){
            if(!VerifyUtils.isMobileNo(value)){
                canSubmit = false;
                showErrorTip(getMoblieFormatTip());
            }
        }
        // This check applies to every field, whatever the bean's empty and mobile flags say.
        if(!VeriftyUtils.InputContent(value)){
            canSubmit = false;
            showErrorTip("不能输入特殊字符和表情");
        }
        return canSubmit;
    }

    /**
     * A tip set on the bean replaces the default message; without one, the field name is put into
     * the default empty message.
     */
    private String getEmptyTip() {
        String tip;
        if (TextUtils.isEmpty(mUpdateTypeBean.getTip())) {
            tip = getString(R.string.parent_tip_empty_no, mUpdateTypeBean.getFieldName());
        } else {
            tip = mUpdateTypeBean.getTip();
        }
        return tip;
    }

    /**
     * The same bean tip, when set, is also used for the mobile format error, so one tip serves
     * both checks.
     */
    private String getMoblieFormatTip() {
        String tip;
        if (TextUtils.isEmpty(mUpdateTypeBean.getTip())) {
            tip = getString(R.string.tip_verify_tel_error);
        } else {
            tip = mUpdateTypeBean.getTip();
        }
        return tip;
    }

}
