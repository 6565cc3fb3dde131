/*
 * Plays a live video stream in MyVideoView, with a checkbox that switches the screen between
 * landscape and portrait. onCreate starts a ControlThread that sets up VideoPlayControl from the
 * launching intent and then waits. onStop sets the thread's stop flag, and the thread stops the
 * stream itself once it sees the flag. The thread is started only in onCreate, so once stopped the
 * stream is not restarted by this instance.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.control.VideoPlayControl;
import com.brabeRia.MyVideoView;
import com.renvilia.darling.ui.R;

public class VideoLiveActivity extends Activity {
	
	private static String TAG = "VideoLiveActivity";
	
	String recordFilePath = null;
	String times="";

	private CheckBox zoomChangeCK;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_stream);

		// intent and myVideoView must be set before ControlThread is built: its constructor passes
		// myVideoView to VideoPlayControl, and run reads intent.
		intent = getIntent();
		myVideoView = (MyVideoView) findViewById(R.id.myVideoView);
		zoomChangeCK = (CheckBox) findViewById(R.id.ck_zoom_change);
		controlThread = new ControlThread();
		controlThread.start();

		zoomChangeCK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if(isChecked){
					changeToLandscape();
				}else{
					changeToPortrait();
				}
			}
		});
	}

	private void changeToLandscape() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	private void changeToPortrait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:

			break;
		case Configuration.ORIENTATION_PORTRAIT:

			break;
		default:
			break;
		}
		// The view is resized after every configuration change, whatever the new orientation.
		myVideoView.autoSize();
	}

	public boolean isNormalPlay() {
		if (myVideoView.is_drawblack || myVideoView.flag == -1) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		controlThread.stopStream();
		Log.i(TAG, "++++++++++onStop！");
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG,"++++++++++onDestroy！");
		super.onDestroy();
	}

	class ControlThread extends Thread {

		/**
		 * volatile so that the write in stopStream from the UI thread is seen by the polling loop.
		 */
		private volatile boolean isStop;

		public ControlThread() {
			playControl = new VideoPlayControl(VideoLiveActivity.this,myVideoView);
		}

		public void stopStream() {
			isStop = true;
		}

		@Override
		public void run() {
			// 视频流控制
			playControl.initVideoPlay(intent);
			// 一直等到 onStop 要求停止
			while (!isStop) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					break;
				}
			}
			// Runs on this thread after the loop ends, whether by the flag or by an interrupt, so
			// the stream is stopped here and not in onStop, up to about 100 ms after onStop.
			playControl.stopStream();
		}
	}

	private MyVideoView myVideoView;
	private VideoPlayControl playControl;

	ControlThread controlThread;

	private AnimationDrawable drawable;

	private Intent intent;

	private int mFirstHeight;

}
