/*
 * Wraps a Baidu BVideoView in a RelativeLayout with play and pause buttons, a seek bar, a duration
 * label, a title bar, a fullscreen toggle, a loading animation and a no-network hint. A play
 * request from playAssignVideo, aginVideo or resumeVideo goes through handler_play on the main
 * looper, sometimes after a delay. handler_play then sends EVENT_PLAY to EventHandler on a
 * background HandlerThread, which waits on SYNC_Playing until mPlayerStatus is IDLE before it sets
 * the path and starts the player. The player callbacks move that shared status: onPrepared sets
 * PREPARED and starts progress polling, while onCompletion and onError set IDLE and wake the
 * waiting thread. The hosting context must be a BaseActivity, and destroyVideo releases the
 * thread, the playback and the wake lock.
 */
package com.renvilia.darling.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.ParadiseBean;
import com.renvilia.darling.ui.net.api.BaseApi;

import java.util.ArrayList;

/**
 * Registers itself as the player's prepared, completion, error and info listener in initUI, so
 * player events arrive at the callbacks below; onPrepared and onCompletion route their view
 * changes through runOnUiThread.
 */
public class BaiduVideoView extends RelativeLayout implements
        BVideoView.OnPreparedListener, BVideoView.OnCompletionListener,
        BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener{
    private final String TAG = "BaiduVideoView";
    /**
     * This key pair is handed to BVideoView.setAKSK in initUI before the player view is looked up.
     */
    private String AK = "YOUR_BAIDU_AK";
    private String SK = "YOUR_BAIDU_SK";

    private String mVideoSource = null;
    private ImageView mPlaybtn = null;
    private LinearLayout mController = null;
    private RelativeLayout mTitleLayout = null;
    private SeekBar mProgress = null;
    private TextView mDuration = null;
    /**
     * Position saved by pauseVideo; the next EVENT_PLAY seeks to it once and resets it to 0, so 0
     * means start from the beginning.
     */
    private int mLastPos = 0;
    /**
     * Chooses the decode mode in initUI: false gives mode 1, software decoding.
     */
    private boolean mIsHwDecode = false;
    private AnimationDrawable mDrawable;

    /**
     * IDLE lets a queued play request proceed; PREPARING is set right after start; PREPARED is set
     * by onPrepared. onCompletion, onError and destroyVideo each return it to IDLE.
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    }

    /**
     * Read and written from both the main thread and the event thread; the hand-off between them
     * goes through SYNC_Playing.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    private BVideoView mVV = null;
    /**
     * Monitor for the play queue: EventHandler waits on it while the status is not IDLE, and
     * onCompletion and onError notify it after setting IDLE.
     */
    private final Object SYNC_Playing = new Object();

    private PowerManager.WakeLock mWakeLock = null;
    private static final String POWER_LOCK = "BaiduVideoView";

    /**
     * Message code for mEventHandler; as 0 it also equals the what of plain Runnable posts, which
     * handler_play.hasMessages(EVENT_PLAY) relies on.
     */
    private final int EVENT_PLAY = 0;
    /**
     * Message code for mUIHandler's 200 ms progress loop.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    private EventHandler mEventHandler;
    private HandlerThread mHandlerThread;

    /**
     * Layout height captured the first time landscape sizing runs and restored by
     * autoSizeInPortrait; it holds 0 until then.
     */
    private int originalHeight = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Top of the window's visible frame, the space the status bar takes.
     */
    private int statusBarHeight;
    public static int VideoType = 0;
    /**
     * Static, so Fresco.initialize runs once per process however many instances are inflated.
     */
    private static boolean sFrescoReady;

    private ImageView mBackView;
    private ImageView mBigPlay;
    private CheckBox mFullScreenView;
    private TextView mTitle;
    private String playTitle;
    private String conPlayUrl;
    private ArrayList<ParadiseBean> playUrllist;
    /**
     * Id of the bean last passed to playAssignVideo; handed to updateListener each time EVENT_PLAY
     * starts playback.
     */
    public String Videoid;
    private UpdatePlayTime updateListener;

    /**
     * Notified with the video id each time playback is started.
     */
    public interface UpdatePlayTime {
        void updatePlayTime(String videoId);
    }

    public void setUpdatePlayTimeListener(UpdatePlayTime listener) {
        updateListener = listener;
    }

    /**
     * Called from onCompletion with playposition when the network is up and the status is IDLE.
     */
    public interface Refresh {
        void refreshUI(int position);
    }

    private Refresh onRefresh;

    public void OnRefreshListener(Refresh paramRefresh) {
        this.onRefresh = paramRefresh;
    }
    private TextView mTvNoNet;
    /**
     * The first resumeVideo sends EVENT_PLAY at once; later calls wait 3 seconds.
     */
    private boolean isFrist=true;
    /**
     * Whether the control bar is shown; taps flip it and the hide timer clears it.
     */
    private boolean barShow=true;

    /**
     * Read from the showSeekBar attribute, true by default; false hides the seek bar and the small
     * play button instead of wiring the seek listener.
     */
    private boolean isShowSeekBar;

    /**
     * The layout must be inflated before init, because initUI looks up its children.
     * computerScreenSize casts the context to Activity, and other methods cast it to BaseActivity,
     * so the view needs that kind of context outside edit mode.
     */
    public BaiduVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // item_video is shared with WaShai and holds a SimpleDraweeView, which needs Fresco set up.
        if (!sFrescoReady) {
            Fresco.initialize(context.getApplicationContext());
            sFrescoReady = true;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.item_video, this, true);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.BaiduVideoView);
        isShowSeekBar=typedArray.getBoolean(R.styleable.BaiduVideoView_showSeekBar,true);
        init();
        computerScreenSize();
        playposition=0;
    }

    // Computes the screen width, height and status bar height
    private void computerScreenSize() {
        // Skipped in edit mode, where the context is not an Activity window.
        if (!this.isInEditMode()) {
            Rect rect = new Rect();
            ((Activity) getContext()).getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // rect.top is where visible content starts below the status bar.
            statusBarHeight = rect.top;
            Log.i(TAG, "screenWidth:"+screenWidth);
        }
    }


    /**
     * Resizes for the current orientation, then restarts the 5 second timer that hides the bars;
     * the timer handling is the same in both branches.
     */
    public void autoSize() {
        if (isPorrait()) {
            autoSizeInPortrait();
            // A pending post of runnable is a message with what 0, so this detects an armed timer;
            // removing and reposting restarts the countdown.
            if (handler.hasMessages(0)) {
                handler.removeCallbacks(runnable);
            }
            handler.postDelayed(runnable, 5000);

        } else {
            autoSizeInLandscape();
            if (handler.hasMessages(0)) {
                handler.removeCallbacks(runnable);
            }
            handler.postDelayed(runnable, 5000);
        }
    }

    // Hides the control bar and the title bar when triggered
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                mController.setVisibility(View.GONE);
                mTitleLayout.setVisibility(View.GONE);
                barShow=false;
            }

        }
    };

    /**
     * Posted with a 5 second delay; when it runs it sends message 0, which hides both bars.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            Message msg=new Message();
            msg.what=0;
            handler.sendMessage(msg);
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void autoSizeInLandscape() {
        // Captured only once, so repeated landscape calls do not overwrite the portrait height
        // with the enlarged one.
        if (originalHeight == 0) {
            originalHeight = getLayoutParams().height;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // screenWidth was measured at construction; in portrait it is the short side, which
        // becomes the height in landscape. For example, on a 1080x1920 portrait screen the height
        // is set to 1080, filling the landscape screen.
        params.height = screenWidth;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        ((BaseActivity) getContext()).getHeadBarView().setVisibility(View.GONE);

        mTitleLayout.setVisibility(VISIBLE);
        // Back in landscape forces portrait and resizes at once, without waiting for a
        // configuration change.
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                autoSizeInPortrait();
            }
        });
    }


    /**
     * Shows the host head bar again and restores the captured height, with the title bar hidden.
     */
    public void autoSizeInPortrait() {
        ((BaseActivity) getContext()).getHeadBarView().setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = originalHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        mTitleLayout.setVisibility(GONE);

    }

    /**
     * The wake lock is only created here; resumeVideo acquires it and destroyVideo releases it.
     * EventHandler runs on its own background HandlerThread, so the blocking wait in EVENT_PLAY
     * never stalls the UI thread.
     */
    private void init() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

        initUI();
        mHandlerThread = new HandlerThread("event handler thread1", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
    }

    /**
     * Only stores the source; it takes effect at the next EVENT_PLAY, and playAssignVideo
     * overwrites it.
     */
    public void setVideoSource(String source) {
        mVideoSource = source;
    }

    private void initUI() {
        mPlaybtn = (ImageView) findViewById(R.id.iv_playstatus);
        mBigPlay = (ImageView) findViewById(R.id.iv_big_play);
        mController = (LinearLayout) findViewById(R.id.controlbar);
        mProgress = (SeekBar) findViewById(R.id.sb_vedio);
        mDuration = (TextView) findViewById(R.id.tv_play_all_time);

        mTitle = (TextView) findViewById(R.id.tv_title);
        mFullScreenView = (CheckBox) findViewById(R.id.iv_zoom);
        mTitleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        mBackView = (ImageView) findViewById(R.id.iv_back);
        mProgressView = (ImageView) findViewById(R.id.video_progress);
        mProgressView.setVisibility(View.VISIBLE);
        // The image must hold an AnimationDrawable, or this cast throws; the loading animation
        // starts as soon as the view is built.
        mDrawable = (AnimationDrawable) mProgressView.getDrawable();
        mDrawable.start();
        mTvNoNet=(TextView)findViewById(R.id.tv_no_network);
        registerCallbackForControl();

        // Keys are set before the player view is found and configured.
        BVideoView.setAKSK(AK, SK);

        mVV = (BVideoView) findViewById(R.id.video_view);

        mVV.setOnPreparedListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnErrorListener(this);
        mVV.setOnInfoListener(this);

        // 0 selects hardware decoding, 1 software decoding
        mVV.setDecodeMode(mIsHwDecode ? 0 : 1);

        // Toggles between portrait and landscape orientation
        mFullScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPorrait()) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * Any orientation other than ORIENTATION_PORTRAIT, including undefined, counts as not
     * portrait.
     */
    private boolean isPorrait() {
        boolean portrait;
        Configuration conf = getResources().getConfiguration();
        Log.i(TAG, "conf.orient:conf.orientation = " + conf.orientation);

        if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
        } else {
            portrait = false;
        }
        return portrait;
    }

    private void registerCallbackForControl() {
        // Both buttons share one toggle: pausing shows the big play overlay and the play icon,
        // while resuming hides the overlay and shows the stop icon.
        mPlaybtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVV.isPlaying()) {
                    mBigPlay.setVisibility(View.VISIBLE);
                    mPlaybtn.setImageResource(R.mipmap.ic_play);
                    mVV.pause();
                } else {
                    mBigPlay.setVisibility(GONE);
                    mPlaybtn.setImageResource(R.mipmap.ic_stop);
                    mVV.resume();
                }

            }
        });
        mBigPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVV.isPlaying()) {
                    mBigPlay.setVisibility(View.VISIBLE);
                    mPlaybtn.setImageResource(R.mipmap.ic_play);
                    mVV.pause();
                } else {
                    mBigPlay.setVisibility(GONE);
                    mPlaybtn.setImageResource(R.mipmap.ic_stop);
                    mVV.resume();
                }
            }
        });


        // onStartTrackingTouch stops the 200 ms polling so it does not move the thumb under the
        // finger. onStopTrackingTouch seeks to the chosen progress and restarts polling. Progress
        // uses the player's own units, since the max is set from getDuration.
        SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
            int iseekPos = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                iseekPos = seekBar.getProgress();
                mVV.seekTo(iseekPos);
                Log.v(TAG, "seek to " + iseekPos);

                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }
        };
        if(isShowSeekBar){
            mProgress.setOnSeekBarChangeListener(osbc1);
        }else {
            mProgress.setVisibility(INVISIBLE);
            mPlaybtn.setVisibility(INVISIBLE);
        }


    }

    /**
     * Each message reads the position and duration, updates the label and seek bar, then re-sends
     * itself after 200 ms. The loop runs until onError, onCompletion, destroyVideo or a seek drag
     * removes it.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION: {
                    int currPosition = mVV.getCurrentPosition();
                    int duration = mVV.getDuration();

                    updateTextViewWithTimeFormat(mDuration, duration);
                    mProgress.setMax(duration);
                    mProgress.setProgress(currPosition);
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * The value is split as seconds. For example, 3725 gives 01:02:05, and 125 gives 02:05 because
     * the hour part is 0.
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
     * Acts only when PREPARED: it saves the position and stops playback rather than pausing, so
     * the next EVENT_PLAY reloads the source and seeks back to mLastPos.
     */
    public void pauseVideo() {
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mLastPos = mVV.getCurrentPosition();
            mVV.stopPlayback();
        }
    }

    /**
     * Acquires the wake lock if it is not held, cancels any delayed play, then plays at once the
     * first time or posts runnable1 with a 3 second delay afterwards.
     */
    public void resumeVideo() {
        Log.v(TAG, "onResume");
        if (null != mWakeLock && (!mWakeLock.isHeld())) {
            mWakeLock.acquire();
        }
        if(handler_play.hasMessages(0)){
            handler_play.removeCallbacks(runnable1);
        }
        // Play immediately the first time, afterwards with a delay
        if(isFrist){
            if(mEventHandler.hasMessages(EVENT_PLAY)){
                mEventHandler.removeMessages(EVENT_PLAY);
            }
            mEventHandler.sendEmptyMessage(EVENT_PLAY);
            isFrist=false;
        }else {
            handler_play.postDelayed(runnable1, 3 * 1000);
        }


    }
    /**
     * Quits the event thread, stops playback, drops queued play and progress messages and resets
     * the status to IDLE. The wake lock is released and nulled only if held, so later resumeVideo
     * calls skip acquiring it.
     */
    @SuppressLint("NewApi")
    public void destroyVideo() {
        mHandlerThread.quit();
        mVV.stopPlayback();

        mVV.destroyThumbnail();

        if(handler_play.hasMessages(1)){
            handler_play.removeCallbacks(runnable1);
        }
        mEventHandler.removeMessages(EVENT_PLAY);
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private long mTouchTime;

    /**
     * Returns true for every event so the view receives the ACTION_UP of each gesture. A press
     * under 400 ms toggles the bars: a 250 ms tap toggles them, while a 600 ms hold does nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            long time = System.currentTimeMillis() - mTouchTime;

            // A short tap toggles the control bar
            if (time < 400) {
                updateControlBar(!barShow);
            }
        }
        return true;
    }

    /**
     * Showing the bars restarts the 5 second hide timer; the title bar follows only in landscape.
     * Hiding cancels the timer and makes the controller INVISIBLE, whereas the timer itself sets
     * GONE.
     */
    public void updateControlBar(boolean shown) {
        if (shown) {
            mController.setVisibility(View.VISIBLE);
            if (!isPorrait()) {
                mTitleLayout.setVisibility(View.VISIBLE);
            }

            if (handler.hasMessages(0)) {
                handler.removeCallbacks(runnable);
            }
            handler.postDelayed(runnable,5000);
        } else {
            if (handler.hasMessages(0)) {
                handler.removeCallbacks(runnable);
            }

            mController.setVisibility(INVISIBLE);

            if (!isPorrait()) {
                mTitleLayout.setVisibility(View.GONE);
            }

        }

        barShow=shown;
    }


    /**
     * Consumes every info event without acting on it.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        return true;
    }

    @Override
    public void onPlayingBufferCache(int percent) {
    }

    /**
     * Sets IDLE and wakes any waiting play request, then stops the progress loop.
     */
    @Override
    public boolean onError(int what, int extra) {
        Log.v(TAG, "onError");
        synchronized (SYNC_Playing) {
            // Sets the status to IDLE and then wakes a play request waiting on the event thread.
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        return true;
    }

    /**
     * Frees the play queue the same way as onError. Offline, it stops the animation, shows the
     * hint and retries only on a tap made once the network is back; online, it reports
     * playposition to onRefresh.
     */
    @Override
    public void onCompletion() {
        Log.v(TAG, "onCompletion");
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        // Without a network, show the retry hint instead of moving on
        if(!isNetworkConnected(getContext())){
            mDrawable.stop();
            if(mTvNoNet.getVisibility()==GONE){
                ((BaseActivity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvNoNet.setVisibility(VISIBLE);
                    }
                });
            }
            mTvNoNet.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isNetworkConnected(getContext())){
                        aginVideo();
                    }
                }
            });
        }else{
            if (onRefresh != null)
                if(mPlayerStatus==PLAYER_STATUS.PLAYER_IDLE){
                    onRefresh.refreshUI(playposition);
                }


        }
    }
    private ImageView mProgressView;

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Hides the loading animation, marks the player PREPARED and starts the progress loop.
     */
    @Override
    public void onPrepared() {
        Log.v(TAG, "onPrepared");
        ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                mDrawable.stop();
            }
        });
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }
    /**
     * Ignores null or empty names and skips setText when the title already matches.
     */
    public void setVideoTitle(String name) {
        if(!TextUtils.isEmpty(name)){
            if(!(name.equals(mTitle.getText().toString()))){
                mTitle.setText(name);
            }
        }
    }
    /**
     * List position of the item being played, reported back through Refresh.
     */
    private int playposition=0;

    /**
     * Stops the current video unless IDLE, then records the title, id and position, and builds the
     * source from BaseApi.ROOT_URL and the bean path. It restarts the loading animation and
     * schedules a play 2 seconds later, replacing any play still pending.
     */
    public void playAssignVideo(int position, ParadiseBean bean) {
        if(mPlayerStatus!=PLAYER_STATUS.PLAYER_IDLE){
            mVV.stopPlayback();
        }
        setVideoTitle(bean.getName());
        Videoid=bean.getId();
        playposition=position;
        mVideoSource = BaseApi.ROOT_URL+bean.getPath();
        mDrawable.start();
        ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
        if(handler_play.hasMessages(EVENT_PLAY)){
            handler_play.removeCallbacks(runnable1);
        }
        handler_play.postDelayed(runnable1, 2 * 1000);
    }
    /**
     * Retries the current source after 2 seconds and hides the no-network hint.
     */
    public void aginVideo(){

        if(mPlayerStatus!=PLAYER_STATUS.PLAYER_IDLE){
            mVV.stopPlayback();
        }
        if(handler_play.hasMessages(EVENT_PLAY)){
            handler_play.removeCallbacks(runnable1);
        }
        handler_play.postDelayed(runnable1, 2 * 1000);
        mTvNoNet.setVisibility(GONE);
    }

    // Forwards a delayed play request to the event thread
    Handler handler_play=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes only from runnable1; any queued EVENT_PLAY is replaced, so at most
            // one play request is pending.
            if(msg.what==1){
                if (mEventHandler.hasMessages(EVENT_PLAY)) {
                    mEventHandler.removeMessages(EVENT_PLAY);
                }
                mEventHandler.sendEmptyMessage(EVENT_PLAY);
            }
        }
    };
    /**
     * Posted with a delay; when it runs it sends message 1 to handler_play, which forwards
     * EVENT_PLAY to the event thread.
     */
    Runnable runnable1= new Runnable() {
                @Override
                public void run() {
                    Message msg=new Message();
                    msg.what=1;
                    handler_play.sendMessage(msg);
                    }
            };

    /**
     * Runs on mHandlerThread's looper, so blocking here holds back only later play requests.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    // Wait until the previous playback has ended
                    synchronized (SYNC_Playing) {
                        // While the status is not IDLE, waits until onCompletion or onError
                        // notifies; wait releases the monitor so those callbacks can enter.
                        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                            try {
                                SYNC_Playing.wait();
                                Log.v(TAG, "wait player status to idle");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    mVV.setVideoPath(mVideoSource);

                    // A position saved by pauseVideo is applied once and then cleared.
                    if (mLastPos > 0) {
                        mVV.seekTo(mLastPos);
                        mLastPos = 0;
                    }

                    mVV.showCacheInfo(false);

                    mVV.start();
                    // PREPARING is set after start, and onPrepared later moves it to PREPARED.
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    if (updateListener != null) {
                        updateListener.updatePlayTime(Videoid);
                    }

                    // handler is bound to the main looper, so the hide timer armed here still runs
                    // on the UI thread.
                    if(handler.hasMessages(0)){
                        handler.removeCallbacks(runnable);
                    }
                    handler.postDelayed(runnable, 5000);
                    break;
                default:
                    break;
            }
        }
    }
}
