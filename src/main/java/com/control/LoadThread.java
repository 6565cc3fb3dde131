/*
 * Runs one video stream on a worker thread and reports on the main thread. run starts the stream
 * with a callback that posts each frame or error to the Handler. It then polls a flag until cancel
 * sets it, stops the stream, and posts a close message. The Handler turns the three codes into
 * listener calls tagged with the stream id.
 */
package com.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evvemex.OnJXILiveListener;
import com.utils.JXILog;

public class LoadThread extends Thread {
	final int CODE_SUCCESS_LOAD = 1;
	final int CODE_FAILED_LOAD = 0;
	final int CODE_STOP_LOAD = 2;
	private static String TAG = "LoadThread"; 
	private VideoSteamLoad videoSteamLoad;
	// set from cancel() on another thread, polled in run()
	private volatile boolean isLoading;
	private OnJXILiveListener onJXILiveListener;
	/**
	 * Bound to the main looper, so listener calls happen on the UI thread whichever thread posts.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case CODE_SUCCESS_LOAD:
				JXILog.i(TAG, "加载流成功！"+videoSteamLoad.startStreamId);
			     Frame frame = (Frame) msg.obj;
			     if(onJXILiveListener != null){
			    	 onJXILiveListener.onLiveLoading(videoSteamLoad.startStreamId+"", frame);
			     }
				break;

			case CODE_FAILED_LOAD:
				if(onJXILiveListener != null){
					onJXILiveListener.onLiveLoadFailed(videoSteamLoad.startStreamId+"");
				}
				JXILog.i(TAG, "加载流失败！"+videoSteamLoad.startStreamId);
				break;
			case CODE_STOP_LOAD:
				if(onJXILiveListener != null){
					onJXILiveListener.onLiveClose(videoSteamLoad.startStreamId+"");
				}
				JXILog.i(TAG, "加载流关闭"+videoSteamLoad.startStreamId);
				break;
			default:
				break;
			}

		}
	};

	public void setOnJXILiveListener(OnJXILiveListener onJXILiveListener) {
		this.onJXILiveListener = onJXILiveListener;
	}

	public LoadThread(VideoSteamLoad videoSteamLoad) {
		super();
		this.videoSteamLoad = videoSteamLoad;
	}
	
	/**
	 * Dropping the listener here means that the close message posted at the end of run, and any
	 * frames still queued, reach no listener.
	 */
	public void cancel(){
		isLoading = true;
		onJXILiveListener = null;
	}

	@Override
	public void run() {
		videoSteamLoad.excute(new VideoSteamLoad.VideoSteamListener() {
			
			@Override
			public void onLoadStream(byte[] lpBuf, int lSize, int lWidth, int lHeight) {
				Frame frame = new Frame(lpBuf, lSize, lWidth, lHeight);
				Message msg = handler.obtainMessage(CODE_SUCCESS_LOAD, frame);
				msg.sendToTarget();
			}

			@Override
			public void onError(int errorCode) {
				handler.sendEmptyMessage(CODE_FAILED_LOAD);
			}
		});
		
		// Holds this thread until cancel is called, polling so it does not spin a core.
		while(!isLoading){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait the same way cancel does, so the stream is still
				// stopped and the close message is still sent.
				break;
			}
		}
		
		Log.e(TAG, "finish load");
		videoSteamLoad.stopStream();
		handler.sendEmptyMessage(CODE_STOP_LOAD);
	}

}
