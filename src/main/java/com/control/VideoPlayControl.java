/*
 * Plays a live device stream into a MyVideoView. initVideoPlay reads a DeviceInfo from the Intent
 * and calls startStream. startStream opens the stream natively with this object as the callback
 * target and starts a 4-second watchdog and a 20-second timeout. Each video frame updates the
 * view's currentTime and redraws it; a change in frame size rebuilds the view's bitmap, cancels
 * the timeout and triggers autoSize. The watchdog uses currentTime to blank the view or report a
 * lost connection, and stopStream ends both timers and the stream.
 */
package com.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.JNMLib.JNMLib_JNI;
import com.pritebex.Constants;
import com.dev.jxi.R;
import com.torneDex.MyUtil;
import com.model.DeviceInfo;
import com.brabeRia.MyVideoView;
import com.utils.JXILog;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: VideoPlayControl 
 * @Description: 视频回放封装类,主要封装了预览回放的接口
 *
 */
public class VideoPlayControl {
	
	private static String TAG = "VideoPlayControl";
	
	private Activity currentContext;
	
	private DeviceInfo currentDeviceInfo;
	
	private Timer progressTimer;
	
	private Message msg;
	
	// 视频数据显示组件
	private MyVideoView videoView;	
	
	public int startStreamId = -1;
	public int recStreamId = -1;
	public int talkId = -1;
	
	public byte[] audioData;
	public byte[] encodeData;
	public AudioTrack track;
	public AudioRecord audioRecord;
	int maxjitter;

	public VideoPlayControl(Activity currentActivity, MyVideoView videoView) {
		this.currentContext = currentActivity;
		this.videoView = videoView;
	}
	
	/**
	 * Named by string in NML_OpenStream, so its name and parameters must match that call; frames
	 * of types other than 8 are ignored and 0 is always returned.
	 */
	public int callbackSetStreamInfo(int lStream, byte[] lpBuf, int lSize, int lWidth, int lHeight, long lStamp, int lType, 
			int lUserParam) throws InterruptedException {
		// 8：视频帧
		if(lType == 8) {

			// Only a change in frame size replaces the view's buffer and bitmap; later frames of
			// the same size just redraw and refresh currentTime.
			if(videoView.videoWidth != lWidth || videoView.videoHeight != lHeight) {
				JXILog.e(TAG, "视频信息。。。。。。lpBuf:"+lpBuf.length+"。。。。。。。。。lWidth："+lWidth+".......lHeight:"+lHeight+"......lStream="+lStream);
				videoView.is_drawblack = false;
				videoView.videoWidth = lWidth;
				videoView.videoHeight = lHeight;

				videoView.buffer = ByteBuffer.wrap(lpBuf);
				videoView.VideoBit = Bitmap.createBitmap(videoView.videoWidth,
						videoView.videoHeight, Bitmap.Config.RGB_565);

				// Null when startStream failed or was never called.
				if(null != progressTimer) {
					progressTimer.cancel();
				}
				
				mHandler.sendEmptyMessage(4);
				videoView.flag = 0;
			}

			videoView.postInvalidate();
			videoView.currentTime = new Date().getTime();			
		}
		return 0;
	}
	
	/**
	 * 初始化视频回放
	 * @param lastIntent intent对象
	 */
	public void initVideoPlay(Intent lastIntent) {
		
		currentDeviceInfo = (DeviceInfo) lastIntent
				.getSerializableExtra("videoData");
		if (null == currentDeviceInfo) {
			// 此时没有接收到需要播放的数据
			MyUtil.commonToast(currentContext,
					R.string.not_playdata);
		} else {
			if(currentDeviceInfo.getIsLogin() == 0) {
				//登录错误
				MyUtil.commonToast(currentContext,
						R.string.video_connect_lose);
			} else {
				// 视频数据合法，可以执行
				// 打开视频流
				startStream(currentDeviceInfo.getId(), currentDeviceInfo.getChnIndex());
			}
		}
	}

	/**
	 * 打开视频流
	 * @param streamId
	 * @param chnIndex
	 */
	public void startStream(String streamId, int chnIndex) {

		// --------------------------------
		// 【3】开始打开视频流（暂不知道格式信息，等回调）
		// --------------------------------
		startStreamId = JNMLib_JNI.NML_OpenStream(streamId, chnIndex,
				Constants.SYS_STREAM_TYPE,
				0, this,
				"callbackSetStreamInfo",
				0);

		if (startStreamId < 0) {

			msg = mHandler.obtainMessage();
			msg.what = 3;
			msg.sendToTarget();
		} else {
			
			// Starts the watchdog, which re-posts itself every 4 seconds until stopStream removes
			// it.
			mHandler.post(mStreamConnect);
			
			// 20秒超时提示
			progressTimer = new Timer();
			progressTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					msg = mHandler.obtainMessage();
					msg.what = 2;
					msg.sendToTarget();
				}
			}, 20000);
		}

	}
	
	
	Runnable mStreamConnect = new Runnable() {
		public void run() {
			// Example: a 6 s gap blanks the view and sets flag -1; later checks under 20 s match
			// no branch; at 20 s or more, message 1 is sent and currentTime is reset to 0, so
			// checks pause until a new frame arrives.
			if (videoView.currentTime != 0) {
				long now = new Date().getTime();
				JXILog.i(TAG, "当前时间差为：" + (now - videoView.currentTime));
				if ((now - videoView.currentTime) >= 5000
						&& -1 != videoView.flag) {
					videoView.is_drawblack = true;
					videoView.flag = -1;
					videoView.postInvalidate();
				} else if (now - videoView.currentTime >= 20000) {
					videoView.currentTime = 0;
					msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				} else if (now - videoView.currentTime < 5000) {
					videoView.flag = 0;
					videoView.is_drawblack = false;
				}
			}
			mHandler.postDelayed(mStreamConnect, 4000);
		}
	};

	
	// 1：重连，2：超时，3：打开流失败，4：打开流成功
	private Handler mHandler = new Handler() {
		// Handler() with no looper binds to the constructing thread's looper, so this object must
		// be built on a thread that has one, such as the UI thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				MyUtil.commonToast(currentContext, R.string.open_stream_error);
				break;
			case 2:
				MyUtil.commonToast(currentContext,
						R.string.video_connect_lose);
				break;
			case 1:
				MyUtil.commonToast(currentContext,
						R.string.video_connect_lose);
				break;
			case 4:
				JXILog.i(TAG, "关闭视频流");
				videoView.autoSize();
				break;
			}
		}
	};
	
	
	/**
	 * 停止视频流的接口 
	 */
	public void stopStream() {
		// progressTimer is created whenever startStreamId is non-negative, so this cancel finds a
		// timer.
		if (startStreamId >= 0) {
			progressTimer.cancel();
			mHandler.removeCallbacks(mStreamConnect);
			JNMLib_JNI.NML_StopStream(startStreamId);
		}
	}
	
}
