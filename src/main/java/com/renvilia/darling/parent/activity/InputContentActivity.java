/*
 * Single text-entry screen reused for circle name, circle introduction, nickname and one-line
 * introduction, selected by the code the caller passes. That code is also the
 * startActivityForResult request code and sets the length limit, title, hint and field shape.
 * Submit returns non-empty text under "content" with RESULT_OK; empty text shows the hint as an
 * error tip. A remaining-character counter follows each change, except for the nickname.
 */
package com.renvilia.darling.parent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;

/**
 *    desc   :  输入内容界面
 */
public class InputContentActivity extends BaseActivity {

    private EditText mEdtContent;
    private TextView mTvSubmit;
    /**
     * Prefilled text from the caller; it can be null when the caller passes null, which the
     * TextUtils.isEmpty checks handle.
     */
    private String mContent = "";
    private TextView mTvLength;
    /**
     * Also reused as the error message when the user submits empty text.
     */
    private String mHint;
    /**
     * Maximum length used by the counter; it is left at 0 for 2013, whose counter is never shown.
     */
    private int length;
    // 2011: 圈子名称, 2012: 圈子简介, 2013: 昵称, 2014: 一句话介绍
    private int mCode;

    /**
     * Content may be null; code doubles as the request code, so the caller's onActivityResult
     * matches on it, e.g. 2011 for a circle name.
     */
    public static void launch(Activity context, int code, String Content) {
        Intent intent = new Intent(context, InputContentActivity.class);
        intent.putExtra("Content", Content);
        intent.putExtra("code", code);
        context.startActivityForResult(intent, code);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // initViews must come before initData, which writes into the edit field.
        initViews();
        initData();
        initOnClickListener();

    }

    public void initViews() {
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvLength = (TextView) findViewById(R.id.tv_length);
    }

    private void initData() {
        // A missing code reads as 0, which matches no case, so no filter, title or hint is
        // applied.
        mCode = getIntent().getExtras().getInt("code");
        mContent = getIntent().getStringExtra("Content");
        if (!TextUtils.isEmpty(mContent)) {
            // The text watcher is only added later in initOnClickListener, so the starting counter
            // comes from initEditText, not from this setText.
            mEdtContent.setText(mContent);
        }
        initEditText(mCode);
    }

    private void initEditText(int code) {
        switch (code) {
            case 2011:
                // The starting counter is the limit minus the prefilled length: "abc" under the
                // 12-character limit shows 9.
                mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                setBarTitle("圈子名称");
                mHint = "请输入圈子名称";
                mEdtContent.setHint(mHint);
                mEdtContent.setSingleLine();
                length = 12;
                if (TextUtils.isEmpty(mContent)) {
                    mTvLength.setText("" + length);
                } else {
                    mTvLength.setText("" + (length - mContent.length()));
                }
                break;
            case 2012:
                mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                setBarTitle("圈子简介");
                mHint = "请输入圈子简介";
                mEdtContent.setHint(mHint);
                // Introduction fields get a fixed taller height instead of a single line.
                mEdtContent.setHeight((int) getResources().getDimension(R.dimen.dimen_80));
                length = 50;
                if (TextUtils.isEmpty(mContent)) {
                    mTvLength.setText("" + length);
                } else {
                    mTvLength.setText("" + (length - mContent.length()));
                }
                break;
            // Nickname sets no length and no counter text; afterTextChanged skips the counter for
            // this code.
            case 2013:
                mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                setBarTitle("昵称");
                mHint = "请输入昵称";
                mEdtContent.setHint(mHint);
                mEdtContent.setSingleLine();
                break;
            case 2014:
                mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                setBarTitle("一句话介绍");
                mHint = "请输入一句话介绍";
                mEdtContent.setHint(mHint);
                mEdtContent.setHeight((int) getResources().getDimension(R.dimen.dimen_60));
                length = 30;
                if (TextUtils.isEmpty(mContent)) {
                    mTvLength.setText("" + length);
                } else {
                    mTvLength.setText("" + (length - mContent.length()));
                }
                break;
        }
    }

    private void initOnClickListener() {
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = mEdtContent.getText().toString();
                // Only empty text is rejected; whitespace-only text is returned as is.
                if (TextUtils.isEmpty(data)) {
                    showErrorTip(mHint);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("content", data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 昵称不显示剩余字数
                if (mCode != 2013) {
                    // The counter is recomputed from the whole text: 20 characters under the
                    // 50-character introduction limit shows 30.
                    int i = length - s.length();
                    mTvLength.setText("" + i);
                }
            }
        });

    }

}
