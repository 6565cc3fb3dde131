/*
 * Clips the image to the largest circle centred in the view and, unless turned off, strokes a
 * white ring along that circle's edge.
 */
package per.su.gear.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle. The default style adds a thin white ring.
 */
public class CircleImageView extends ImageView {
	private final Path mPath = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mUseDefaultStyle = true;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(0xFFFFFFFF);
		// A 2 dp ring.
		mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setUseDefaultStyle(boolean useDefaultStyle) {
		mUseDefaultStyle = useDefaultStyle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The smaller half-size, so a 100 × 60 view gets a circle of radius 30.
		float radius = Math.min(cx, cy);
		mPath.reset();
		mPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		// Clipping comes before super.onDraw so the image pixels outside the circle are dropped;
		// restore lifts the clip before the ring is drawn.
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mUseDefaultStyle) {
			// Drawn half a stroke inside the radius so the whole ring stays within the view:
			// radius 30 with a 4 px stroke is drawn at 28.
			canvas.drawCircle(cx, cy, radius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
		}
	}
}
