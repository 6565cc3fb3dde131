/*
 * Loads a first-frame thumbnail for each device into an ImageView and caches it as a JPEG named
 * after the device id in a "video" folder under a cache directory. captureFirstFrame records the
 * target view, then either decodes the cached file on a new thread or sends a live-stream task to
 * a thread pool. That task's listener turns the first received frame into a bitmap, saves it to
 * the same path and reloads it. Both paths post a BitmapResult to a main-looper Handler, which
 * finds the view by device id and shows the bitmap or the fallback resource.
 */
package com.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.evvemex.OnJXILiveListener;
import com.model.BitmapResult;
import com.utils.ImageUtils;
import com.utils.JXILog;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoManager {

    private static final String DEV_LIST_FILE_NAME = "devList.xml";
    private static final String VIDEO_CACHE_PATH_NAME = "video";
    private static final int LOAD_BITMAP_SUCCESS = 0x01;
    private static String IMAGE_FORMAT_SUFFIX = ".jpg";
    private static String TAG = "VideoManager";
    private static VideoManager videoManager;
    private String cachePath;
    private int defultResId;
    private Context context;

    /**
     * Keyed by device id, so a later call for the same device replaces the view that a pending
     * result will fill.
     */
    Map<String, ImageView> imagesMap = new HashMap<String, ImageView>();

    /**
     * The queue is an unbounded LinkedBlockingQueue, so the pool never grows past its three core
     * threads; further live tasks wait in the queue, whose size captureFirstFrame logs.
     */
    ThreadPoolExecutor threadPool;
    BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

    private VideoManager(Context context) {
        this.context = context;
        // getExternalCacheDir() can return null when external storage is unavailable; the
        // internal cache directory is used then.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Example: cache dir /a/cache gives cachePath /a/cache/video; the mkdirs result below is
        // not checked.
        cachePath = new StringBuilder(cacheDir
                .getAbsolutePath()).append(File.separator)
                .append(VIDEO_CACHE_PATH_NAME).toString();

        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 设置线程池。
        threadPool = new ThreadPoolExecutor(3, 4, 5, TimeUnit.SECONDS,
                queue, new ThreadPoolExecutor.AbortPolicy());

    }

    /**
     * Replaces the root chosen in the constructor; thumbnails saved under the old root are no
     * longer found by fillPath, so later captures fetch them from the stream again.
     */
    public void initialize(String videoCacheRootPath) {
        cachePath = new StringBuilder(videoCacheRootPath).append(File.separator)
                .append(VIDEO_CACHE_PATH_NAME).toString();

        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the Context from the first
     * call is kept and later arguments are ignored.
     */
    public synchronized static VideoManager getInstance(Context context) {
        if (videoManager == null) {
            videoManager = new VideoManager(context);
        }

        return videoManager;
    }

    public void captureFirstFrame(ImageView imageView,
            final String deviceId, final int deviceChn, int imgResId) {
        final String filePath = fillPath(deviceId);

        imagesMap.put(deviceId, imageView);
        // One field serves every device, so the resource from the latest call is the fallback for
        // all pending results.
        defultResId = imgResId;

        // 有缓存则读缓存，否则拉流读取第一帧
        File file = new File(filePath);
        // A cached JPEG is reused with no age check, so each device is streamed only once per
        // cache path.
        if (file.exists()) {

            // 启动线程加载图片。
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = ImageUtils.loadBitmap(filePath);

                    // A null bitmap posted here reaches setImageView, which then shows the default
                    // resource.
                    handler.obtainMessage(LOAD_BITMAP_SUCCESS,
                            new BitmapResult(bitmap, deviceId)).sendToTarget();
                }
            }).start();
        } else {

            LoadThread thread = createLiveTask(deviceId, deviceChn);
            JXILog.e(TAG, "threadPool queue size = " + queue.size());
            threadPool.execute(thread);
        }

    }

    private synchronized Map<String, ImageView> getImagesMap() {
        return imagesMap;
    }

    /**
     * Only onLiveLoading acts; the failure and close callbacks are empty, so a device whose stream
     * fails leaves its view unchanged.
     */
    private LoadThread createLiveTask(final String deviceId, int deviceChn) {
        VideoSteamLoad videoSteamLoad = new VideoSteamLoad(deviceId, deviceChn);
        final LoadThread thread = new LoadThread(videoSteamLoad);

        thread.setOnJXILiveListener(new OnJXILiveListener() {

            @Override
            public void onLiveLoading(String id, final Frame frame) {
                // One frame is enough for a thumbnail, so the load is cancelled at once, and the
                // conversion runs on its own thread instead of in the callback.
                thread.cancel();

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ByteBuffer buffer = ByteBuffer.wrap(frame.lpBuf);
                        // RGB_565 uses two bytes per pixel, so lpBuf must hold at least
                        // lWidth*lHeight*2 bytes; for example, 640x480 needs 614400, or
                        // copyPixelsFromBuffer throws.
                        Bitmap mBitmap = Bitmap.createBitmap(frame.lWidth,
                                frame.lHeight, Bitmap.Config.RGB_565);
                        // position(0) rewinds the buffer so the copy starts at the first pixel.
                        mBitmap.copyPixelsFromBuffer(buffer.position(0));

                        String saveFilePath = fillPath(deviceId);

                        ImageUtils.saveBitmap(mBitmap, saveFilePath);
                        // Reloading from the saved file means the view shows the same JPEG that
                        // later cache hits will read.
                        mBitmap = ImageUtils.loadBitmap(saveFilePath);
                        JXILog.e(TAG, "setImageView() on net " + " "
                                + " deviceId = " + deviceId);
                        handler.obtainMessage(LOAD_BITMAP_SUCCESS,
                                new BitmapResult(mBitmap, deviceId))
                                .sendToTarget();
                    }
                }).start();
            }

            @Override
            public void onLiveLoadFailed(String videoId) {
            }

            @Override
            public void onLiveClose(String videoId) {
            }
        });

        return thread;
    }

    /**
     * @Description: 设置ImageView，在Hadler中使用。
     * @param bitmap
     * @param videoId
     */
    private synchronized void setImageView(Bitmap bitmap, String videoId) {
        // Nothing happens when no view is registered for the id; a null bitmap with a registered
        // view shows defultResId.
        ImageView imageView = getImagesMap().get(videoId);

        if (null == imageView || null == bitmap) {
            if (null != imageView) {
                imageView.setImageResource(defultResId);
            }
        } else {

            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Bound to the main looper so the ImageView is only touched on the UI thread, whichever worker
     * sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case LOAD_BITMAP_SUCCESS:
                    BitmapResult bitmapResult = (BitmapResult) msg.obj;

                    setImageView(bitmapResult.getBitmap(),
                            bitmapResult.getStreamId());

                    break;
                default:
                    break;
            }

            // The result is handled before super.dispatchMessage, which still runs callbacks and
            // handleMessage for every message.
            super.dispatchMessage(msg);
        }
    };

    /**
     * Example: cachePath ".../video" and deviceId "cam1" give ".../video/cam1.jpg"; the id is used
     * as a file name as it is.
     */
    private String fillPath(String deviceId) {
        String saveFilePath = new StringBuilder(cachePath)
                .append(File.separator).append(deviceId)
                .append(IMAGE_FORMAT_SUFFIX).toString();
        return saveFilePath;
    }

    /**
     * Recreates the folder if it was removed after start-up, so callers get a path that exists
     * when mkdirs succeeds.
     */
    public String getCachePath() {
        File file = new File(cachePath);

        if (!file.exists()) {
            file.mkdirs();
        }

        return cachePath;
    }

    /**
     * @Description: 获取设备列表缓存文件路径。
     * @return String
     */
    public String getDevicListPath() {
        // Built on getCachePath, so the device list file sits in the same folder as the
        // thumbnails.
        String filePath = new StringBuilder(getCachePath())
                .append(File.separator).append(DEV_LIST_FILE_NAME).toString();

        return filePath;
    }
}
