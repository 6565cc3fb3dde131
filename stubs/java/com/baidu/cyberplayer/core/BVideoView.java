// Stand-in for the Baidu CyberPlayer view: decodes and shows nothing, but goes through the player's states
// (prepared after start, playing, paused, position from seeks and play time, completion on stop and when play reaches the
// length read from an MP4 source's header) and reports them; not the real SDK.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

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
    private int duration;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            synchronized (BVideoView.this) {
                prepared = false;
                playing = false;
                basePosition = 0;
            }
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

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
                scheduleEnd();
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

    /**
     * Empty here, whereas the SDK uses the access key to authorize the player.
     */
    public static void setAK(String ak) {
    }

    public static void setAKSK(String ak, String sk) {
    }

    public static void destroyThumbnail() {
    }

    /**
     * Only stored here and changes nothing, whereas the SDK uses it to choose hardware or software
     * decoding.
     */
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
        duration = readDuration(path);
        if (infoListener != null) {
            infoListener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
        }
        mainHandler.post(prepare);
    }

    public synchronized void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            mainHandler.removeCallbacks(end);
        }
    }

    public synchronized void resume() {
        if (prepared && !playing) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            scheduleEnd();
        }
    }

    /** Seconds, as in the real player. */
    public synchronized void seekTo(int position) {
        basePosition = position;
        playingSince = SystemClock.uptimeMillis();
        if (playing) {
            scheduleEnd();
        }
    }

    public synchronized int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return basePosition + (int) ((SystemClock.uptimeMillis() - playingSince) / 1000);
    }

    /** Seconds; 0 when the source's length is unknown (then play never ends by itself). */
    public synchronized int getDuration() {
        return duration;
    }

    private void scheduleEnd() {
        mainHandler.removeCallbacks(end);
        if (duration > 0) {
            mainHandler.postDelayed(end, Math.max(0, duration - basePosition) * 1000L);
        }
    }

    /** The length in seconds from the "mvhd" box of an MP4 at this URL; 0 when it can't be read. */
    private static int readDuration(String source) {
        try {
            URLConnection c = new URL(source).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0 && out.size() < (1 << 20); ) {
                    out.write(buf, 0, n);
                }
            }
            byte[] b = out.toByteArray();
            for (int i = 0; i + 36 <= b.length; i++) {
                if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                    boolean v1 = b[i + 4] == 1;
                    int at = v1 ? i + 24 : i + 16;
                    long scale = uint(b, at), length = v1 ? (uint(b, at + 4) << 32) | uint(b, at + 8) : uint(b, at + 4);
                    return scale == 0 ? 0 : (int) ((length + scale - 1) / scale);
                }
            }
        } catch (Exception e) {
            // not reachable or not an MP4: length unknown
        }
        return 0;
    }

    private static long uint(byte[] b, int at) {
        return ((b[at] & 0xffL) << 24) | ((b[at + 1] & 0xffL) << 16) | ((b[at + 2] & 0xffL) << 8) | (b[at + 3] & 0xffL);
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** Stopping an active player ends its playback, which is reported as completion afterwards, as the player's callbacks come later. */
    public synchronized void stopPlayback() {
        boolean active = preparing || prepared;
        mainHandler.removeCallbacks(prepare);
        mainHandler.removeCallbacks(end);
        preparing = false;
        prepared = false;
        playing = false;
        basePosition = 0;
        if (active) {
            mainHandler.post(end);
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
