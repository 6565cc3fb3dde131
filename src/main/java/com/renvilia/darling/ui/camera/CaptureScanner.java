/*
 * Runs a QR scan that handles one frame at a time. onResume starts a decode HandlerThread and
 * opens the camera through CameraManager once the surface exists. Each preview frame is decoded
 * with ZXing on that thread, and the outcome is posted to the main handler, which hands a hit to
 * the listener or requests the next frame. The mScanning flag gates every stage. The host must
 * forward onResume, onPause and onRequestPermissionsResult.
 */
package com.renvilia.darling.ui.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renvilia.darling.ui.utils.LogUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR scan of both apps' capture screens: shows the camera preview in the screen's SurfaceView
 * and decodes preview frames on a background thread until a code is found, which goes to the
 * listener. Without a camera the listener hears onCameraError and the screen keeps its hint.
 */
public class CaptureScanner implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * handleDecode arrives through mMainHandler. onCameraError is called directly from initCamera
     * when opening the camera throws, and a denied permission calls neither method.
     */
    public interface Listener {
        void handleDecode(Result result, Bitmap barcode);

        void onCameraError();
    }

    private static final int REQUEST_CAMERA = 1;
    /**
     * Bound to the looper of the thread that builds the scanner. Decode results and restarts are
     * posted here, and onPause clears it so none of them runs after a pause.
     */
    private final Handler mMainHandler = new Handler();
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final Activity mActivity;
    private final SurfaceView mSurfaceView;
    private final Listener mListener;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private boolean hasSurface;
    private boolean mScanning;

    /**
     * The loop runs this again after each frame without a code, so at most one frame is in flight
     * at a time.
     */
    private final Runnable mRequestFrame = new Runnable() {
        @Override
        public void run() {
            if (mScanning) {
                CameraManager.get().requestPreviewFrame(CaptureScanner.this);
            }
        }
    };

    public CaptureScanner(Activity activity, SurfaceView surfaceView, Listener listener) {
        mActivity = activity;
        mSurfaceView = surfaceView;
        mListener = listener;
        // The hints limit decoding to QR codes read as UTF-8 text; decodeWithState reuses them for
        // every frame.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
    }

    /** From the screen's onResume: shows the hint and starts the camera once the surface is there. */
    public void onResume() {
        String describe = CameraManager.get().getBottomDescribe();
        TextView hintView = findHintView((ViewGroup) mSurfaceView.getParent());
        if (!TextUtils.isEmpty(describe) && hintView != null) {
            hintView.setText(describe);
        }
        // A fresh thread is made on every resume, because onPause quits the previous one and a
        // quit HandlerThread cannot be started again.
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        SurfaceHolder holder = mSurfaceView.getHolder();
        // hasSurface stays true across a pause when the surface survived, so the camera opens at
        // once instead of waiting for surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    public void onPause() {
        mScanning = false;
        // Drops pending results, and any restart queued by restartAfter, before the camera closes.
        mMainHandler.removeCallbacksAndMessages(null);
        CameraManager.get().closeDriver();
        // Quitting discards decode tasks not yet started; a task already running posts a result
        // that finds mScanning false and returns.
        mDecodeThread.quit();
        // While the surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
    }

    /**
     * Returns the first direct child that is a TextView, subclasses such as Button included, or
     * null if there is none; children [SurfaceView, FrameLayout, TextView] give the one at index
     * 2.
     */
    private TextView findHintView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return (TextView) group.getChildAt(i);
            }
        }
        return null;
    }

    private void initCamera(SurfaceHolder holder) {
        // Without the permission it only asks for it and returns; the camera then opens from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        try {
            CameraManager.get().openDriver(holder);
            mScanning = true;
            mRequestFrame.run();
        } catch (Exception e) {
            LogUtils.e("CaptureScanner", "camera: " + e);
            mListener.onCameraError();
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Opens the camera only for request code 1 with the first result granted and the surface
        // still present; a denial or a lost surface does nothing.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            initCamera(mSurfaceView.getHolder());
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The size is read here and captured, because the decode runs later on another thread.
        final Camera.Size size = CameraManager.get().getPreviewSize();
        if (!mScanning || data == null || size == null) {
            return;
        }
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        Bitmap bitmap = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // ZXing's thumbnail is half the frame in each dimension, so a 1280x720 frame gives a
            // 640x360 grayscale bitmap; it is built only when a code was found.
            bitmap = Bitmap.createBitmap(source.renderThumbnail(), 0, source.getThumbnailWidth(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            mReader.reset();
        }
        final Result found = result;
        final Bitmap barcode = bitmap;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mScanning) {
                    return;
                }
                // After a hit no new frame is requested, so scanning halts until restartAfter is
                // called.
                if (found != null) {
                    mListener.handleDecode(found, barcode);
                } else {
                    mRequestFrame.run();
                }
            }
        });
    }

    /** Scanning, paused by a found code, starts again after {@code delay} ms if the screen is still shown. */
    public void restartAfter(long delay) {
        // Clearing the flag first drops frames and results already in flight, and onPause cancels
        // the delayed task; restartAfter(1500) ignores frames for 1.5 s and then asks for one.
        mScanning = false;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScanning = true;
                mRequestFrame.run();
            }
        }, delay);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
