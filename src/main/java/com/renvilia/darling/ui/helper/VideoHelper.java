/*
 * Plays a video in a BVideoView, optionally driving a play button, a seek bar and two time labels.
 * play and playHasControl store the source and post EVENT_PLAY to an EventHandler on a new
 * background HandlerThread, which waits on SYNC_Playing until the status is idle, then sets the
 * path and starts playback as PREPARING. onPrepared marks the player PREPARED and starts a 200 ms
 * refresh loop on mUIHandler, while onCompletion and onError reset it to IDLE, wake the waiting
 * event and stop the loop. onPause saves the position so the next EVENT_PLAY resumes there.
 */
package com.renvilia.darling.ui.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.renvilia.darling.ui.R;

import per.su.gear.utils.LogUtils;

public class VideoHelper implements BVideoView.OnPreparedListener, BVideoView.OnCompletionListener,
        BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener {

    private TextView mDuration = null;
    private TextView mCurrPostion = null;
    private SeekBar mProgress = null;
    private ImageView mPayBtn = null;
    private Context mContext;
    private final String TAG = "VideoHelper";
    private BVideoView bVideoView;

    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
    }

    /**
     * Saved by onPause; the next EVENT_PLAY seeks to it once and resets it to 0, so only the first
     * restart resumes.
     */
    private int mLastPos = 0;
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    /**
     * Monitor shared by EVENT_PLAY, which waits on it, and onCompletion and onError, which notify
     * it after setting the status to idle.
     */
    private final Object SYNC_Playing = new Object();
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mIsHwDecode = false;

    private final int EVENT_PLAY = 0;
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    private String mVideoSource = null;

    private final String AK = "YOUR_BAIDU_AK";

    /**
     * 更新播放进度
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    // Reschedules itself every 200 ms until onCompletion, onError or a seek-bar
                    // drag removes the message; the seek bar max follows the duration, and the
                    // thumb moves only while playing.
                    int currPosition = bVideoView.getCurrentPosition();
                    int duration = bVideoView.getDuration();
                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);
                    mProgress.setMax(duration);
                    if (bVideoView.isPlaying()) {
                        mProgress.setProgress(currPosition);
                    }
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
                    break;
            }
        }
    };

    public VideoHelper(Context pContext, BVideoView pBVideoView, PowerManager.WakeLock pWakeLock) {
        mContext = pContext;
        bVideoView = pBVideoView;
        mWakeLock = pWakeLock;

        BVideoView.setAK(AK);
        bVideoView.setDecodeMode(mIsHwDecode ? BVideoView.DECODE_HW : BVideoView.DECODE_SW);
    }

    public void play(String video) {
        mVideoSource = video;
        // The HandlerThread's own looper keeps the blocking wait in EVENT_PLAY off the caller's
        // thread.
        mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
        mEventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    public void playHasControl(String video, TextView pCurrPostion, TextView pDuration,
                               SeekBar pProgress, ImageView pPayBtn) {
        mCurrPostion = pCurrPostion;
        mDuration = pDuration;
        mVideoSource = video;
        mProgress = pProgress;
        mPayBtn = pPayBtn;

        // The controls are stored first because registerCallbackForControl dereferences mPayBtn
        // and mProgress.
        registerCallbackForControl();
        mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
        mEventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    public void start() {
    }


    public void onPause() {
        // Only a prepared player has a position worth keeping; stopping it lets the next
        // EVENT_PLAY resume from mLastPos.
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mLastPos = bVideoView.getCurrentPosition();
            bVideoView.stopPlayback();
        }
    }

    public void onResume() {
        // Acquires the supplied wake lock only when it is not already held, so repeated resumes do
        // not acquire it twice.
        if (mWakeLock != null && mWakeLock.isHeld() == false) {
            mWakeLock.acquire();
        }
    }

    public void onDestroy() {
        mHandlerThread.quit();
    }


    /**
     * 使用该方法将视频时长单位转换为 00:00:00 的时间格式
     */
    private void updateTextViewWithTimeFormat(TextView textView, int second) {
        // Treats the value as seconds: 3725 gives hh 1, mm 2, ss 5, shown as "01:02:05"; 125 has
        // hh 0 and is shown as "02:05".
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        textView.setText(strTemp);
    }


    @Override
    public void onPrepared() {
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }


    @Override
    public void onCompletion() {
        // The status goes back to IDLE, then an EVENT_PLAY waiting for the previous playback to
        // end is woken.
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
    }


    @Override
    public boolean onError(int what, int extra) {
        // Resets the status and wakes a waiting EVENT_PLAY the same way onCompletion does, so a
        // failed source does not block the next play.
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        return true;
    }


    @Override
    public boolean onInfo(int what, int extra) {
        switch (what) {
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPlayingBufferCache(int arg0) {
    }

    private void registerCallbackForControl() {
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (bVideoView.isPlaying()) {
                    mPayBtn.setImageResource(R.mipmap.ic_play);
                    bVideoView.pause();
                } else {
                    mPayBtn.setImageResource(R.mipmap.ic_stop);
                    bVideoView.resume();
                }

            }
        });

        // Restart: stops a non-idle player, drops any pending EVENT_PLAY so only one stays queued,
        // and posts a new one that waits until a callback sets the status to idle.
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                    bVideoView.stopPlayback();
                }
                if (mEventHandler.hasMessages(EVENT_PLAY)) {
                    mEventHandler.removeMessages(EVENT_PLAY);
                }
                mEventHandler.sendEmptyMessage(EVENT_PLAY);
            }
        });


        SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stopping the refresh loop during a drag keeps it from moving the thumb;
                // onStopTrackingTouch seeks to the chosen value and restarts the loop.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int iseekPos = seekBar.getProgress();
                bVideoView.seekTo(iseekPos);
                Log.v(TAG, "seek to " + iseekPos);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        };

        mProgress.setOnSeekBarChangeListener(osbc1);
    }

    private HandlerThread mHandlerThread = null;
    private EventHandler mEventHandler;

    class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case EVENT_PLAY:
                    /**
                     * 如果已经播放了，等待上一次播放结束
                     */
                    synchronized (SYNC_Playing) {
                        // This wait runs on the event thread and blocks until onCompletion or
                        // onError notifies after setting idle.
                        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                            try {
                                SYNC_Playing.wait();
                                LogUtils.e(TAG, "wait player status to idle");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    /**
                     * 设置播放url
                     */
                    bVideoView.setVideoPath(mVideoSource);
                    /**
                     * 续播，如果需要如此
                     */
                    if (mLastPos > 0) {
                        bVideoView.seekTo(mLastPos);
                        mLastPos = 0;
                    }
                    /**
                     * 显示或者隐藏缓冲提示
                     */
                    bVideoView.showCacheInfo(true);
                    /**
                     * 开始播放
                     */
                    bVideoView.start();
                    // Stays PREPARING until onPrepared sets PREPARED; a later EVENT_PLAY waits
                    // because the status is not idle.
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    break;

                default:
                    break;
            }
        }
    }

}
