/*
 * Camera scanner screen built on CaptureActivity, with its own layout, title and bottom hint.
 * After the base class decodes a code, handleDecode checks that the text points at this app's
 * download address and carries a user id. It then opens MineZXingResultActivity with that id, or
 * with null.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.ui.activity.CaptureActivity;
import com.renvilia.darling.ui.camera.CameraManager;
import com.renvilia.darling.ui.utils.LogUtils;

/**
 * 我的二维码界面扫一扫
 */
public class MineZXingCapTureActivity extends CaptureActivity implements SurfaceHolder.Callback {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MineZXingCapTureActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        setBarTitle("扫一扫");
        CameraManager.get().setBottomDescribe(getString(R.string.string_qc));
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        super.handleDecode(rawResult, barcode);
        String[] url = rawResult.getText().split("\\?");
        // Only the part before the first "?" of the user's download link is compared; if the link
        // has no "?", the whole link is used.
        String[] veifity = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getDownload().split("\\?");
        String veifityUrl = veifity[0];
        // codes without a "?key=value" part carry no user id
        String UserId = null;
        if (url.length > 1) {
            String[] param = url[1].split("=");
            if (param.length > 1) {
                UserId = param[1];
            }
        }
        // A matching base address and an id are both required; any other result sends null, which
        // the result screen shows as a code not from this app.
        if (url[0].equals(veifityUrl) && UserId != null) {
            LogUtils.e("是本APP扫的", veifityUrl + "  " + UserId);
            MineZXingResultActivity.launch(getActivity(), UserId);
        } else {
            MineZXingResultActivity.launch(getActivity(), null);
        }

    }
}
