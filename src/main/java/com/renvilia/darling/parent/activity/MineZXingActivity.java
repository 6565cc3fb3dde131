/*
 * Shows the user's own QR code and offers a way to scan other codes. onInitialize reads the code
 * string passed to launch, then initViews renders it and adds a header-bar button that opens
 * MineZXingCapTureActivity.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.utils.CreateQRImageTest;

/**
 * 我的二维码
 */

public class MineZXingActivity extends BaseActivity {

    private ImageView mIvQrcode;
    private String qcCode;

    public static void launch(Context context, String qrcode) {
        Intent intent = new Intent(context, MineZXingActivity.class);
        intent.putExtra("qcCode", qrcode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_zxing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("我的二维码");
        // Read before initViews because initViews encodes this value; if launch was given null,
        // null is what gets encoded.
        qcCode = getIntent().getStringExtra("qcCode");
        initViews();
    }

    public void initViews() {
        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        // Encodes qcCode as a 1000 by 1000 image and places it in the ImageView.
        CreateQRImageTest.createQRImage(qcCode, mIvQrcode, 1000, 1000);
        getHeadBarView().addRightItem(R.mipmap.ic_zxing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineZXingCapTureActivity.launch(getActivity());
            }
        });
    }


}
