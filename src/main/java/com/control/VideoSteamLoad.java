/*
 * Opens a native stream for one device channel and passes only its first video frame to a
 * VideoSteamListener. excute stores the listener before opening, so a negative open result reaches
 * onError. callbackSetStreamInfo, named by string in the open call, forwards the first type-8
 * frame only once.
 */
package com.control;

import android.util.Log;

import com.JNMLib.JNMLib_JNI;
import com.pritebex.Constants;
import com.utils.JXILog;

public class VideoSteamLoad {
    private static String TAG = "VideoSteamLoad";

    public String deviceId;
    public int deviceChn;
    public int startStreamId = -1;
    private VideoSteamListener videoSteamListener;

    private boolean isLoadFirstFrame = true;

    public VideoSteamLoad(String deviceId, int deviceChn) {
        this.deviceId = deviceId;
        this.deviceChn = deviceChn;
    }

    /**
     * The listener must be stored first, because a failed open calls onError on it directly.
     */
    public void excute(VideoSteamListener videoSteamListener) {
        this.videoSteamListener = videoSteamListener;
        startStream(deviceId, deviceChn);
    }

    private void startStream(String deviceId, int deviceChn) {

        // --------------------------------
        // 【3】开始打开视频流（暂不知道格式信息，等回调）
        // --------------------------------
        startStreamId = JNMLib_JNI.NML_OpenStream(deviceId, deviceChn,
                Constants.SYS_STREAM_TYPE, 0,
                this, "callbackSetStreamInfo",
                0);

        JXILog.e(TAG, "startStreamId = " + startStreamId);
        if (startStreamId < 0) {
        	videoSteamListener.onError(startStreamId);
			JXILog.e(TAG, "++++++++++++打开流失败,失败返回值:"+startStreamId);
		}

    }

    /**
     * 停止视频流的接口
     */
    public void stopStream() {
        Log.i(TAG, "stopStream" + startStreamId);
        // The id stays negative when the open failed or never ran, so nothing is stopped.
        if (startStreamId >= 0) {
            JNMLib_JNI.NML_StopStream(startStreamId);
        }
    }

    public int callbackSetStreamInfo(int lStream, byte[] lpBuf, int lSize,
            int lWidth, int lHeight, long lStamp, int lType, int lUserParam)
			throws InterruptedException {
		// 8：视频帧，只取第一帧
		if (lType == 8 && isLoadFirstFrame) {
			// Cleared and never reset, so one instance delivers at most one frame, even if the
			// stream keeps running or excute runs again.
			isLoadFirstFrame = false;
			JXILog.e(TAG, "视频信息。。。。。。lpBuf:" + lpBuf.length
					+ "。。。。。。。。。lWidth：" + lWidth + ".......lHeight:"
					+ lHeight);

			if (null != videoSteamListener) {
				videoSteamListener.onLoadStream(lpBuf, lSize, lWidth, lHeight);
			}
		}
		return 0;
	}
    
	public interface VideoSteamListener {
		public void onError(int startStreamId);
		public void onLoadStream(byte[] lpBuf, int lSize, int lWidth, int lHeight);
	}

	void setVideoSteamListener(VideoSteamListener videoSteamListener) {
		this.videoSteamListener = videoSteamListener;
	}
}
