/*
 * An ImageView that, when showRedDot enables it, paints a red circle of 4 dp radius in its
 * top-right corner after the normal image drawing.
 */
package com.renvilia.darling.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can draw a small red dot at its top right corner.
 */
public class RedDotImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowRedDot;

    public RedDotImageView(Context context) {
        this(context, null);
    }

    public RedDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
    }

    public void showRedDot(boolean show) {
        mShowRedDot = show;
        // Calling invalidate reruns onDraw, so the dot appears or disappears straight away.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowRedDot) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            // The centre is one radius in from the right and top edges, so the dot just touches
            // both.
            canvas.drawCircle(getWidth() - radius, radius, radius, mPaint);
        }
    }
}
