package com.renvilia.darling.parent.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.ui.camera.CameraManager;
import com.renvilia.darling.ui.camera.CaptureScanner;

/**
 * QR code scanner screen: CaptureScanner shows the camera preview and decodes it until a code is
 * found, which goes to handleDecode. Without a camera the screen stays open with its hint.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, CaptureScanner.Listener {

    private CaptureScanner mScanner;

    @Override
    public int getLayoutResId() {
        return R.layout.capture;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle(getString(R.string.activity_label_qr_scan));
        // Subclasses set their own hint after this.
        CameraManager.get().setBottomDescribe(null);
        mScanner = new CaptureScanner(this, (SurfaceView) findViewById(R.id.preview_view), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanner.onResume();
    }

    @Override
    protected void onPause() {
        mScanner.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mScanner.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onCameraError() {
        showErrorTip("无法打开相机");
    }

    /**
     * A code was found. Scanning pauses and starts again after two seconds if the screen is still
     * shown.
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        mScanner.restartAfter(2000);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mScanner.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mScanner.surfaceDestroyed(holder);
    }
}
