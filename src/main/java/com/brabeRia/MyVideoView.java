/*
 * Displays raw video frames in an ImageView. A caller fills buffer and VideoBit and sets flag to
 * 0, and each onDraw then copies the pixels, scales them into an area inset by 2 pixels, and keeps
 * the result in bitmap for saveBitmap. Sizes reach scaleSize from onSizeChanged or autoSize, and
 * scaleSize sets the area and offset that drawStream uses. autoSize reads the screen size and
 * orientation, then sizes the view in one of two ways: in portrait it takes the screen width and
 * the video's height-to-width ratio, and in landscape it takes the full screen.
 */
package com.brabeRia;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.utils.JXILog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;

public class MyVideoView extends ImageView {
    private static String TAG = "MyVideoView";
    public int displayHeight;
    public int displayWidth;
    public Bitmap VideoBit;
    public Bitmap bitmap;
    public ByteBuffer buffer;
    /**
     * Only 0 lets drawStream draw, so the initial -1 keeps the view empty until a frame source is
     * ready.
     */
    public int flag = -1;
    /**
     * When true, drawStream fills the whole canvas black after drawing, which covers the frame and
     * the circle.
     */
    public boolean is_drawblack = true;//是否显示黑屏

    public boolean is_draw_circle = false;
    public long currentTime = 0;
    /**
     * These are the left and top offsets of the frame inside the view, and scaleSize sets both to
     * 2.
     */
    public int posWidth;
    public int posHeight;
    /**
     * This is the source video size, which autoSizeInPortrait uses for the aspect ratio; a zero in
     * either value skips the resize.
     */
    public int videoWidth;
    public int videoHeight;

    private Paint mPaint = new Paint();// 创建一个画笔对象

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;

    private boolean isLandscape;

    private void computerScreenSize() {

        // Layout previews have no Activity context, so the cast below would fail there.
        if (isInEditMode())
            return;

        Rect outRect = new Rect();
        ((Activity) getContext()).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect);
        int[] location = new int[2];
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The top edge of the visible frame is the height covered by the status bar.
        statusBarHeight = outRect.top;
        JXILog.i(TAG, "screenWidth:" + screenWidth);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        JXILog.i(TAG, "++++++++++++" + "w:" + w + "++++++++"
                + "h:" + h + "+++++++++" + "oldw:" + oldw
                + "++++++++++" + "oldh:" + oldh);
        // The drawing area is recomputed for each new size, so later frames scale to the current
        // view.
        scaleSize(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        try {
            drawStream(canvas);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void drawStream(Canvas canvas) throws IOException {

        if (flag == 0) {
            // The buffer is rewound before copying and must hold at least VideoBit's pixel bytes.
            // Each drawn frame replaces bitmap with a new scaled copy, and saveBitmap compresses
            // that copy.
            VideoBit.copyPixelsFromBuffer(buffer.position(0));
            // 按比例缩放
            bitmap = Bitmap.createScaledBitmap(VideoBit, displayWidth, displayHeight, true);
            // 将图片绘制出来
            canvas.drawBitmap(bitmap, posWidth, posHeight, mPaint);
            if (is_draw_circle) {
                mPaint.setColor(Color.RED);
                // The circle sits 40 px from the right edge and 50 px down, with a 30 px radius.
                // The paint stays red for later draws.
                canvas.drawCircle(getWidth() - 40, 50, 30, mPaint); // 小圆
            }
            if (is_drawblack) {
                canvas.drawColor(Color.BLACK);
            }
        }
    }

    /**
     * Writes the last scaled frame as a JPEG at quality 70. It returns true only when a frame
     * exists and compression succeeds. Opening the stream creates or empties the file even when no
     * frame is stored yet.
     */
    public boolean saveBitmap(File currentFile) {
        boolean temp = false;
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(currentFile);
            if (null != bitmap) {
                if (bitmap
                        .compress(Bitmap.CompressFormat.JPEG, 70, fos)) {
                    temp = true;
                    fos.flush();
                    fos.close();
                }
            }
        } catch (FileNotFoundException e) {
            JXILog.i(TAG, "++++++++++++抓拍失败!");
            e.printStackTrace();
        } catch (IOException e) {
            JXILog.i(TAG, "++++++++++++抓拍失败!");
            e.printStackTrace();
        }
        return temp;
    }

    public void scaleSize(int viewWidth, int viewHeight) {
        // 四周各留2像素边距，图像居中
        this.displayWidth = viewWidth - 4;
        this.displayHeight = viewHeight - 4;
        JXILog.i(TAG, "+++++++" + "getScaleSize" + "+++++++++" + "displayWidth:" + displayWidth + "++++++++" + "displayHeight:" + displayHeight);
        // For example, a 640x480 view gives a 636x476 area at offset (2, 2).
        this.posWidth = (viewWidth - displayWidth) / 2;
        this.posHeight = (viewHeight - displayHeight) / 2;

    }


    private boolean isPorrait() {
        // The screen size is refreshed first, so both autoSize branches use current values.
        computerScreenSize();
        //获取screen的状态
        Configuration conf = this.getResources().getConfiguration();
        JXILog.i(TAG, "conf.orient:conf.orientation = " + conf.orientation);

        return conf.orientation == Configuration.ORIENTATION_PORTRAIT;

    }


    /**
     * The view must already have layout params, and the portrait branch also needs videoWidth and
     * videoHeight.
     */
    public void autoSize() {
        if (isPorrait()) {
            autoSizeInPortrait();
        } else {
            autoSizeInLandscape();
        }
    }

    private void autoSizeInPortrait() {
        JXILog.i(TAG, "autoSizeInPortrait：" + this.videoWidth + "/" + this.videoHeight + "screenWidth =" + screenWidth);
        int videoWight = this.videoWidth;
        int videoHeight = this.videoHeight;
        // Returning here also keeps a zero divisor out of div.
        if (videoWidth == 0 || videoHeight == 0)
            return;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();//view 的布局设置
        layoutParams.width = this.screenWidth;
        // For example, a 1280x720 video gives div(720, 1280, 2) = 0.56, so a screen 1080 px wide
        // yields a height of (int)(1080 * 0.56) = 604.
        layoutParams.height = (int) (layoutParams.width * this.div(videoHeight, videoWight, 2));
        JXILog.i(TAG, "layoutParams.height：" + layoutParams.height);
        JXILog.i(TAG, "layoutParams.width：" + layoutParams.width);
        this.displayHeight = layoutParams.height;
        this.displayWidth = layoutParams.width;
        this.setLayoutParams(layoutParams);
        // scaleSize then overwrites displayWidth and displayHeight with the sizes minus the
        // 4-pixel margin.
        scaleSize(layoutParams.width, layoutParams.height);
    }


    private void autoSizeInLandscape() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();//view 的布局设置
        // The view fills the whole screen whatever the video's aspect ratio.
        layoutParams.height = this.screenHeight;
        layoutParams.width = this.screenWidth;
        this.setLayoutParams(layoutParams);
        scaleSize(layoutParams.width, layoutParams.height);
    }


    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */

    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, so 0.1 stays 0.1 instead of
        // its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounding is half-up at scale digits, so 0.5625 with scale 2 becomes 0.56 and 0.565
        // becomes 0.57. A zero divisor makes BigDecimal throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


}
