package com.renvilia.darling.ui.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera for the scan screens: opens it into a surface, hands out preview frames one at
 * a time, and keeps the hint text shown under the scan area.
 */
public final class CameraManager {

    /**
     * Created lazily without locking, so get() must be called from a single thread.
     */
    private static CameraManager sCameraManager;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private String mBottomDescribe;

    public static CameraManager get() {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
        return sCameraManager;
    }

    public String getBottomDescribe() {
        return mBottomDescribe;
    }

    public void setBottomDescribe(String bottomDescribe) {
        mBottomDescribe = bottomDescribe;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A second open while the camera is open returns at once and keeps the first surface.
        if (mCamera != null) {
            return;
        }
        // Camera.open() returns null when there is no back-facing camera and throws if the camera
        // is in use.
        Camera camera = Camera.open();
        if (camera == null) {
            throw new IOException("no back camera");
        }
        // Stored before setup. If setPreviewDisplay throws, the camera stays held, and closeDriver
        // must still be called to release it.
        mCamera = camera;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Read after the focus change is applied. Frames keep this landscape size, because display
        // orientation rotates only what is shown, not the frame data.
        mPreviewSize = camera.getParameters().getPreviewSize();
        // The screens are portrait; the sensor is landscape.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void closeDriver() {
        if (mCamera != null) {
            // The pending frame callback is cleared before the preview stops and the camera is
            // released. After release the field is nulled, so a later open starts fresh.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The next preview frame (NV21, see getPreviewSize) goes to the callback.
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        // Does nothing while the camera is closed. The callback is one-shot, so it must be
        // requested again for each frame.
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(callback);
        }
    }

    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }
}
