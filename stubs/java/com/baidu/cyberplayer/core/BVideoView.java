// Stand-in for the Baidu CyberPlayer view: decodes and shows nothing, but goes through the player's states
// (prepared after start, playing, paused, position from seeks and play time, completion on stop) and reports them; not the real SDK.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {
    public static final int DECODE_HW = 0;
    public static final int DECODE_SW = 1;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPositionUpdateListener positionUpdateListener;
    private String path;
    private int decodeMode = DECODE_SW;
    private boolean showCacheInfo = true;
    private boolean preparing;
    private boolean prepared;
    private boolean playing;
    private int basePosition;
    private long playingSince;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            synchronized (BVideoView.this) {
                if (!preparing) {
                    return;
                }
                preparing = false;
                prepared = true;
                playing = true;
                playingSince = SystemClock.uptimeMillis();
            }
            if (infoListener != null) {
                infoListener.onInfo(MEDIA_INFO_BUFFERING_END, 0);
            }
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        }
    };

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setAK(String ak) {
    }

    public static void setAKSK(String ak, String sk) {
    }

    public static void destroyThumbnail() {
    }

    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public void showCacheInfo(boolean show) {
        showCacheInfo = show;
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    /** Prepares on the main thread, as the player's callbacks come later; a missing path is an error. */
    public synchronized void start() {
        if (preparing || prepared) {
            return;
        }
        if (path == null || path.length() == 0) {
            if (errorListener != null) {
                errorListener.onError(1, 0);
            }
            return;
        }
        preparing = true;
        if (infoListener != null) {
            infoListener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
        }
        mainHandler.post(prepare);
    }

    public synchronized void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
    }

    public synchronized void resume() {
        if (prepared && !playing) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
    }

    /** Seconds, as in the real player. */
    public synchronized void seekTo(int position) {
        basePosition = position;
        playingSince = SystemClock.uptimeMillis();
    }

    public synchronized int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return basePosition + (int) ((SystemClock.uptimeMillis() - playingSince) / 1000);
    }

    /** Nothing is read from the source, so the length is unknown: 0. */
    public int getDuration() {
        return 0;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** Stopping an active player ends its playback, which is reported as completion. */
    public void stopPlayback() {
        boolean active;
        synchronized (this) {
            active = preparing || prepared;
            mainHandler.removeCallbacks(prepare);
            preparing = false;
            prepared = false;
            playing = false;
            basePosition = 0;
        }
        if (active && completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPositionUpdateListener(OnPositionUpdateListener listener) {
        positionUpdateListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnPositionUpdateListener {
        boolean onPositionUpdate(long position);
    }
}
