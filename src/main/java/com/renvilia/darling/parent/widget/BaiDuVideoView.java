/*
 * A RelativeLayout that wraps the Baidu BVideoView player with its own control bar, seek bar, big
 * play button, title bar, cover image and two frame animations. A play tap goes through
 * resumeVideo, which queues EVENT_PLAY on a background HandlerThread, and EventHandler opens and
 * starts the source there. The player callbacks onPrepared, onError and onCompletion then move
 * mPlayerStatus between IDLE, PREPARING and PREPARED. SYNC_Playing links the two threads: a play
 * request waits while the status is not IDLE, until onError or onCompletion resets it and
 * notifies. Main-thread handlers refresh the position every second and hide the controls five
 * seconds after playback starts or the bar is shown.
 */
package com.renvilia.darling.parent.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.helper.DialogHepler;
import com.renvilia.darling.parent.utils.ConnectUtilis;
import com.renvilia.darling.ui.utils.LogUtils;

import z.ld.utils.photo.FrescoImageLoad;

/**
 * The view registers itself as the player's prepared, completion, error and info listener in
 * initUI; the buffer-cache interface is implemented but not registered there.
 */
public class BaiDuVideoView extends RelativeLayout implements BVideoView.OnPreparedListener, BVideoView.OnCompletionListener, BVideoView.OnErrorListener,
        BVideoView.OnInfoListener,  BVideoView.OnPlayingBufferCacheListener {

    /**
     * Read from the display metrics at construction; autoSizeInLandscape uses screenWidth as the
     * new view height.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Top edge of the window's visible display frame, taken in computerScreenSize.
     */
    private int statusBarHeight;

    private final String TAG = "BaiduVideoView";

    /**
     * Passed to BVideoView.setAKSK in initUI, before the player view is looked up.
     */
    private String AK = "YOUR_ACCESS_KEY";
    private String SK = "YOUR_SECRET_KEY";

    private String mVideoSource = null;
    private ImageView mPlaybtn = null;
    private LinearLayout mController = null;
    private RelativeLayout mTitleLayout = null;
    private SeekBar seekBarProgress = null;
    private TextView mDuration = null;
    private TextView mCurrPostion = null;


    /**
     * Position saved by pauseVideo; the next EVENT_PLAY seeks to it once and resets it to 0.
     */
    private int mLastPos = 0;
    private static final String POWER_LOCK = "BaiduVideoView";



    /**
     * There is no separate playing state: PREPARED lasts until onError or onCompletion sets IDLE
     * again.
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    }

    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    private BVideoView mVV = null;
    /**
     * Monitor shared by the background play thread and the player callbacks for the IDLE hand-off.
     */
    private final Object SYNC_Playing = new Object();
    /**
     * Acquired in resumeVideo, released and set to null in destroyVideo, so later resumeVideo
     * calls skip acquiring.
     */
    private PowerManager.WakeLock mWakeLock = null;

    private boolean mIsHwDecode = false;
    /**
     * EVENT_PLAY goes to mEventHandler, UI_EVENT_UPDATE_CURRPOSITION to mUIHandler, so the two
     * codes never share a queue.
     */
    private final int EVENT_PLAY = 0;
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;
    private ImageView mBackView;
    private ImageView mBigPlay;
    private TextView mTitle;
    private CheckBox mFullScreenView;
    private SimpleDraweeView mIvFirst;


    public static int VideoType = 0;

    /**
     * Only pauses; the status is not reset, so the next play tap takes the mVV.resume() branch
     * instead of reopening the source.
     */
    public void stop() {
        if (mVV.isPlaying()){
            mVV.pause();
        }
    }

    /**
     * Created on the thread that builds the view, so its updates run on the UI thread.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    // Re-posts itself every 1000 ms until one of the callbacks, a seek drag or
                    // destroyVideo removes the message. The seek bar max equals the duration, so
                    // progress and position use the same units.
                    int currPosition = mVV.getCurrentPosition();
                    int duration = mVV.getDuration();
                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);
                    seekBarProgress.setMax(duration);
                    seekBarProgress.setProgress(currPosition);
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 1000);
                    break;
            }
        }
    };

    private boolean isFrist = true;

    private String playTitle;

    /**
     * Whether the controls are shown; a short tap toggles it, and the auto-hide handler sets it
     * false.
     */
    private boolean barShow = true;

    public BaiDuVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.item_video, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaiDuVideoView);
        // Attribute index 0 of the styleable, default true. It must be read before init(), because
        // registerLisener decides on it whether the seek bar is wired or hidden.
        isShowSeekBar = typedArray.getBoolean(0,true);
        init();
        computerScreenSize();
    }

    private void computerScreenSize(){
        // Returns early in the layout editor, where the context cannot be cast to Activity.
        if (isInEditMode()) return;
        Rect outRect = new Rect();
        ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        statusBarHeight = outRect.top;
        LogUtils.i(TAG,"screenWidth:"+screenWidth);
    }

    /**
     * Both orientations re-arm the same five-second auto-hide of the controls after resizing.
     */
    public void autoSize(){
        if (isPorrait()){
            autoSizeInPortrait();
            if (handler.hasMessages(0)) {
                handler.removeCallbacks(runnable);
            }
            handler.postDelayed(runnable,5000);
        }
        else {
            autoSizeInLandscape();
            if (handler.hasMessages(0)) {
                handler.removeCallbacks(runnable);
            }
            handler.postDelayed(runnable,5000);
        }
    }
    /**
     * 0 until the first landscape pass stores the layout height, which autoSizeInPortrait later
     * restores.
     */
    private int originalHeight=0;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void autoSizeInLandscape(){
        if (originalHeight==0) {
            originalHeight = getLayoutParams().height;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = screenWidth;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        ((BaseActivity)getContext()).getHeadBarView().setVisibility(View.GONE);
        mTitleLayout.setVisibility(View.VISIBLE);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                autoSizeInPortrait();
            }
        });
    }
    /**
     * Shows the activity head bar again and restores the height captured on the first landscape
     * pass.
     */
    public void autoSizeInPortrait() {
        ((BaseActivity)getContext()).getHeadBarView().setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = originalHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        mTitleLayout.setVisibility(View.GONE);
    }

    /**
     * Order matters: the wake lock and views first, then the thread is started so its looper
     * exists when EventHandler is built.
     */
    private void init() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

        initUI();

        mHandlerThread = new HandlerThread("event handler thread1", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());

    }

    public void setVideoSource(String path) {
        mVideoSource = path;
    }

    /**
     * Each id must exist in item_video; the two animation views must hold AnimationDrawables, or
     * the casts throw ClassCastException.
     */
    private void initUI() {
        voiceGifIV = (ImageView) findViewById(R.id.voice_gif);
        voiceAnimationDrawable = (AnimationDrawable) voiceGifIV.getDrawable();
        mPlaybtn = (ImageView) findViewById(R.id.iv_playstatus);
        mBigPlay = (ImageView) findViewById(R.id.iv_big_play);
        mController = (LinearLayout) findViewById(R.id.controlbar);
        seekBarProgress = (SeekBar) findViewById(R.id.sb_vedio);
        mDuration = (TextView) findViewById(R.id.tv_play_all_time);
        mCurrPostion = (TextView) findViewById(R.id.tv_play_time);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mFullScreenView = (CheckBox) findViewById(R.id.iv_zoom);
        mTitleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        mBackView = (ImageView) findViewById(R.id.iv_back);
        mIvFirst = (SimpleDraweeView) findViewById(R.id.iv_first);
        mProgressView = (ImageView) findViewById(R.id.video_progress);
        mDrawable = (AnimationDrawable) mProgressView.getDrawable();
        mTvNoNet = (TextView) findViewById(R.id.tv_no_network);
        registerLisener();
        BVideoView.setAKSK(AK, SK);
        mVV = (BVideoView) findViewById(R.id.video_view);
        mVV.setOnPreparedListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnErrorListener(this);
        mVV.setOnInfoListener(this);
        // Only logs; returning false leaves the update to the player's default handling.
        mVV.setOnPositionUpdateListener(new BVideoView.OnPositionUpdateListener() {
            @Override
            public boolean onPositionUpdate(long position) {
                Log.e(TAG,"onPositionUpdate="+position);
                return false;
            }
        });
        // 0: hardware decoding, 1: software decoding
        mVV.setDecodeMode(mIsHwDecode ? 0 : 1);
    }

    /**
     * Reads the current configuration on every call, so callers always see the orientation in
     * effect at that moment.
     */
    private boolean isPorrait(){
        Configuration conf = getResources().getConfiguration();
        LogUtils.i(TAG,"conf.orient:conf.orientation = "+conf.orientation);
        return conf.orientation==Configuration.ORIENTATION_PORTRAIT;
    }
    private boolean isShowSeekBar;

    /**
     * The no-network text retries through aginVideo, but only when isNetworkConnected reports an
     * available network.
     */
    private void registerLisener() {
        mTvNoNet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected(getContext())){
                    aginVideo();
                }
            }
        });
        // Only requests the opposite orientation; the resizing itself happens in autoSize and its
        // two helpers.
        mFullScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPorrait()){
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else{///画面横向
                    ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // Shared by the small and big play buttons. While playing it pauses and shows the play
        // icon. Otherwise an IDLE player is started according to the ConnectUtilis code, and a
        // player already opened is resumed.
        OnClickListener l = new OnClickListener() {
            public void onClick(View v) {
                if (mVV.isPlaying()) {
                    mBigPlay.setVisibility(View.VISIBLE);
                    voiceAnimationDrawable.stop();
                    setBigPlayStatu(false);
                    mVV.pause();
                } else {
                    setBigPlayStatu(true);
                    if (mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE) {
                        // A result of -1 starts nothing, 1 resumes at once, and any other value
                        // asks for confirmation in a dialog before resumeVideo runs.
                        if (ConnectUtilis.isNetworkConnected(getContext())==-1){
                        }else if (ConnectUtilis.isNetworkConnected(getContext())==1){
                            resumeVideo();
                        }else {
                            DialogHepler.getInstance(getContext()).setOperateListener(new DialogHepler.OperateListener() {
                                @Override
                                public void onTrue(DialogInterface dialog) {
                                    resumeVideo();
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }).showCancelDialog("您现在使用的是移动网络，是否播放");
                        }
                        // Both animations start in all three network cases, including while the
                        // dialog is still open.
                        voiceAnimationDrawable.start();
                        mDrawable.start();
                    } else {
                        mVV.resume();
                    }
                    mBigPlay.setVisibility(View.GONE);
                }
            }
        };
        mPlaybtn.setOnClickListener(l);
        mBigPlay.setOnClickListener(l);

        // While dragging, only the time text follows the thumb, and polling is stopped so it does
        // not pull the thumb back. On release the player seeks and polling restarts at once.
        SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
            //触发操作，拖动
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }

            //表示进度条刚开始拖动，开始拖动时候触发的操作
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            //停止拖动时候
            public void onStopTrackingTouch(SeekBar seekBar) {
                int iseekPos = seekBar.getProgress();
                mVV.seekTo(iseekPos);
                LogUtils.v(TAG, "seek to " + iseekPos);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        };
        if (isShowSeekBar){
            seekBarProgress.setOnSeekBarChangeListener(osbc1);
        }else {
            // Without a seek bar, the small play button is hidden too, so only the big button and
            // taps on the view control playback.
            seekBarProgress.setVisibility(INVISIBLE);
            mPlaybtn.setVisibility(INVISIBLE);
        }

    }

    private ImageView voiceGifIV;
    private AnimationDrawable voiceAnimationDrawable;

    /**
     * Only makes the voice layout visible; its animation is started and stopped by the play, pause
     * and reset paths.
     */
    public void showVoiceBackground() {
        findViewById(R.id.bb_voice_ll).setVisibility(VISIBLE);
        voiceGifIV.getDrawable();
    }

    /**
     * Treats the value as whole seconds. For example, 3725 gives 1 h, 2 min and 5 s, shown as
     * "01:02:05", while 125 gives "02:05" because the hour part is dropped when it is 0.
     */
    private void updateTextViewWithTimeFormat(TextView view, int second) {
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    /**
     * Acts only once prepared. It keeps the position so the next EVENT_PLAY resumes from it rather
     * than from the start.
     */
    public void pauseVideo() {
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mLastPos = mVV.getCurrentPosition();
            mVV.stopPlayback();
        }
    }

    /**
     * Does not start the player on this thread. It hides the cover and big button and hands
     * EVENT_PLAY to the background handler.
     */
    public void resumeVideo() {
        LogUtils.v(TAG, "onResume");
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        mIvFirst.setVisibility(GONE);
        mBigPlay.setVisibility(GONE);
        mEventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    @SuppressLint("NewApi")
    public void destroyVideo() {
        // Quitting the thread first keeps queued EVENT_PLAY messages from starting the player
        // again after it is stopped.
        mHandlerThread.quit();
        mVV.stopPlayback();
        BVideoView.destroyThumbnail();
        if (handler_play.hasMessages(1)){
            handler_play.removeCallbacks(runnable1);
        }
        mEventHandler.removeMessages(EVENT_PLAY);
        // IDLE here means a later play request will not wait on SYNC_Playing.
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
        if (voiceAnimationDrawable != null) {
            voiceAnimationDrawable.stop();
        }
    }

    private long mTouchTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            mTouchTime=System.currentTimeMillis();
        }else if (event.getAction()==MotionEvent.ACTION_UP){
            if (System.currentTimeMillis()-mTouchTime<400){
                updateControlBar(!barShow);
            }
        }
        return true;
    }

    /**
     * Showing restarts the five-second hide timer, and the title appears only in landscape. Hiding
     * cancels the timer. In both cases the big button icon is set to match whether the player is
     * playing.
     */
    public void updateControlBar(boolean showControlBar){
        if (showControlBar){
            mController.setVisibility(VISIBLE);
            mBigPlay.setVisibility(VISIBLE);
            if (!isPorrait()) {
                mTitleLayout.setVisibility(View.VISIBLE);
            }
            if (handler.hasMessages(0)){
                handler.removeCallbacks(runnable);
            }
            if (mVV.isPlaying()) {
                setBigPlayStatu(true);
            }else {
                setBigPlayStatu(false);
            }
            handler.postDelayed(runnable,5000);
        }else {
            mController.setVisibility(INVISIBLE);
            mBigPlay.setVisibility(GONE);
            if (handler.hasMessages(0)){
                handler.removeCallbacks(runnable);
            }
            if (!isPorrait()) {
                mTitleLayout.setVisibility(View.GONE);
            }
            if (mVV.isPlaying()) {
                setBigPlayStatu(true);
            }else {
                setBigPlayStatu(false);
            }

        }
        barShow = showControlBar;
    }

    /**
     * Buffering start and end need no action; returning true marks the info as handled.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        switch (what) {
            case BVideoView.MEDIA_INFO_BUFFERING_START:
                break;
            case BVideoView.MEDIA_INFO_BUFFERING_END:
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPlayingBufferCache(int percent) {

    }

    /**
     * May arrive off the UI thread. The status goes to IDLE and any waiting EVENT_PLAY is woken
     * first, then polling stops, the listener is told, and playAgian resets the UI through
     * runOnUiThread.
     */
    @Override
    public boolean onError(int what, int extra) {
        Log.v(TAG, "onErrorEvent");
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        if (videoPlayStatusListener!=null) {
            videoPlayStatusListener.onError(what, extra);
        }
        playAgian();
        return true;
    }

    @Override
    public void onCompletion() {
        LogUtils.v(TAG, "onCompletion");
        // Same hand-off as in onError: the status goes back to IDLE, then a waiting EVENT_PLAY is
        // released.
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        playAgian();
        if (videoPlayStatusListener!=null){
            videoPlayStatusListener.onComplete();
        }
        // When offline at completion, the loading animation stops and the no-network text is shown
        // on the UI thread, so a tap on it can retry.
        if (!isNetworkConnected(getContext())){
            mDrawable.stop();
            if (mTvNoNet.getVisibility()==GONE) {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvNoNet.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Posted to the UI thread because it is called from player callbacks. It restores the cover
     * image and the big play icon and stops the voice animation.
     */
    private void playAgian(){
        ((BaseActivity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBigPlay.setVisibility(View.VISIBLE);
                mIvFirst.setVisibility(View.VISIBLE);
                setBigPlayStatu(false);
                voiceAnimationDrawable.stop();
            }
        });
    }

    private TextView mTvNoNet;

    /**
     * The result comes only from the active network's isAvailable, and a null context gives false.
     * As a side effect, netType is set to 0 for a connected mobile network, checked first, or to 1
     * for Wi-Fi; otherwise it keeps its old value.
     */
    public boolean isNetworkConnected(Context context) {
        boolean result = false;

        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            NetworkInfo mobNetInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mobNetInfo != null && mobNetInfo.isConnected()) {
                netType = 0;
            } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                netType = 1;
            }
            if (mNetworkInfo != null) {
                result = mNetworkInfo.isAvailable();
            }
        }
        return result;
    }
    private AnimationDrawable mDrawable;

    private ImageView mProgressView;
    private int netType;

    @Override
    public void onPrepared() {
        Log.v(TAG, "onPrepared");
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        if (videoPlayStatusListener!=null){
            videoPlayStatusListener.onPrepared();
        }
    }


    /**
     * Skips empty text and text equal to the current title, so repeated calls leave the view
     * unchanged.
     */
    public void setVideoTitle(String text){
        if (!TextUtils.isEmpty(text) && !text.equals(mTitle.getText().toString())){
            mTitle.setText(text);
        }
    }

    /**
     * Message 1 replaces any queued EVENT_PLAY with a single new one, so repeated retries do not
     * pile up starts.
     */
    Handler handler_play = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (mEventHandler.hasMessages(EVENT_PLAY)) {
                        mEventHandler.removeMessages(EVENT_PLAY);
                    }
                    mEventHandler.sendEmptyMessage(EVENT_PLAY);
                    break;
            }

        }
    };

    /**
     * Stops an open player, then schedules a fresh start two seconds later through runnable1 and
     * handler_play, and hides the no-network text.
     */
    public void aginVideo(){
        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {

            mVV.stopPlayback();
        }
        if (handler_play.hasMessages(0)){
            handler_play.removeCallbacks(runnable1);
        }
        handler_play.postDelayed(runnable1,2000);
        mTvNoNet.setVisibility(GONE);
    }
    /**
     * Turns the delayed post into message 1 for handler_play.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler_play.sendMessage(message);
        }
    };
    /**
     * Message 0 hides the control bar, big button and title and records the bar as hidden.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    mController.setVisibility(GONE);
                    mBigPlay.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(GONE);
                    barShow = false;
                    break;
            }

        }
    };

    /**
     * Posted with a 5000 ms delay by the play and show paths to trigger the auto-hide message 0.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }
    };


    /**
     * onError is called before the UI reset is posted, and onComplete after it.
     */
    public interface VideoPlayStatusListener{
        public void onError(int what, int extra);
        public void onPrepared();
        public void onComplete();
    }

    private VideoPlayStatusListener videoPlayStatusListener;

    public void setVideoPlayStatusListener(VideoPlayStatusListener videoPlayStatusListener) {
        this.videoPlayStatusListener = videoPlayStatusListener;
    }

    /**
     * Bound to mHandlerThread's looper, so opening and starting the source, and any wait, happen
     * off the UI thread.
     */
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
                        // Blocks the background thread until onError or onCompletion sets IDLE and
                        // calls notify. If interrupted, the trace is printed and the play goes
                        // ahead anyway.
                        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                            try {
                                SYNC_Playing.wait();
                                Log.v(TAG, "wait player status to idle");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // mVideoSource must be set through setVideoSource before the first play
                    // request.
                    mVV.setVideoPath(mVideoSource);
                    if (mLastPos > 0) {
                        mVV.seekTo(mLastPos);
                        mLastPos = 0;
                    }
                    mVV.showCacheInfo(false);
                    mVV.start();

                    // Set after start(); onPrepared later moves it to PREPARED, which pauseVideo
                    // requires.
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    if (handler.hasMessages(0)) {
                        handler.removeCallbacks(runnable);
                    }
                    handler.postDelayed(runnable,5000);
                    break;
                default:
                    break;
            }
        }
    }

    public BVideoView getBVideoView(){
        return mVV;
    }
    /**
     * Loads the cover image through Fresco into the view that hides when playback starts and
     * returns on error or completion.
     */
    public void setFristImage(String image){
        FrescoImageLoad.getInstance(getContext()).load(image, mIvFirst);
    }

    /**
     * true shows the pause icon, as used while playing; false shows the large play icon.
     */
    public void setBigPlayStatu(boolean isPlay){
        if (isPlay){
            mBigPlay.setImageResource(R.mipmap.ic_play_pause);
        }else {
            mBigPlay.setImageResource(R.mipmap.ic_play_big);
        }
    }

}
