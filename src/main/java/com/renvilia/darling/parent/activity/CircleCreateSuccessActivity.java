/*
 * Shows a titled confirmation screen after a circle is created; CircleCreateActivity opens it
 * through launch and then finishes.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;

/**
 * Desc   : 圈子创建成功界面
 */
public class CircleCreateSuccessActivity extends BaseActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, CircleCreateSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_circle_sucess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place when the base class's onCreate runs.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("创建圈子成功");
    }
}
