/*
 * Runs the QR scanner inherited from CaptureActivity with this screen's layout and bottom hint,
 * and handles each decoded text. Empty text shows a failure toast. Text matching the http/https
 * pattern opens in HTMLActivity with an empty title, so the page's own title is used. Anything
 * else is shown in a toast after a fixed prefix.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.google.zxing.Result;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.camera.CameraManager;

import java.util.regex.Pattern;

/**
 * 二维码扫描页面
 */
public class HomeCapturectivity extends CaptureActivity implements SurfaceHolder.Callback {


    /**
     * 扫描页面的跳转
     */
    public static void lunch(Context context) {
        Intent intent = new Intent(context, HomeCapturectivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.capture;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // The hint is set after the parent's setup, on the shared CameraManager instance.
        CameraManager.get().setBottomDescribe("将二维码置入框内， 即可查看产品信息");

    }


    /**
     * Handler scan result
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        super.handleDecode(result, barcode);
        String codeUrl = result.getText();

        if (codeUrl.equals("")) {
            Toast.makeText(HomeCapturectivity.this, "Scan failed!",
                    Toast.LENGTH_SHORT).show();
        } else {
            //仅处理超链接类型的扫描结果
            if (isHTTP(codeUrl))
                openBrower(codeUrl);
            else
                Toast.makeText(this, "不可识别类型!" + codeUrl, Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * 判断是否为超链接
     */
    private boolean isHTTP(String input) {
        String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$";
        return Pattern.compile(regex).matcher(input).matches();
    }


    /**
     * 在内置网页中打开链接
     */
    protected void openBrower(String url) {

        // The empty title tells HTMLActivity to show the page's own title.
        HTMLActivity.launch(getActivity(), "", url);
    }
}
