/*
 * Draws one dot per view counted by the attached ViewFlow and fills the dot at the last position
 * passed to onSwitched. setViewFlow sets the count and triggers a new measure. onMeasure sizes the
 * row from that count and the dot radius, and onDraw centres the row inside the padding.
 */
package per.su.gear.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the ViewFlow (its side buffer); the current one is filled.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewFlow mViewFlow;
	private int mCurrent;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 3 dp radius; every size below is derived from it.
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mFillPaint.setStyle(Paint.Style.FILL);
		mFillPaint.setColor(0xFFFFFFFF);
		mStrokePaint.setStyle(Paint.Style.FILL);
		// Non-current dots use a half-transparent white.
		mStrokePaint.setColor(0x80FFFFFF);
	}

	public void setFillColor(int color) {
		mFillPaint.setColor(color);
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	private int getCount() {
		// Negative counts are treated as 0, so nothing is drawn.
		return mViewFlow == null ? 0 : Math.max(0, mViewFlow.getViewsCount());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes a slot of four radii, its diameter plus an equal gap: 5 dots at density 2
		// need 5 × 24 = 120 px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * mRadius * 4);
		// One extra pixel keeps the dot edges from being cut off.
		int height = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2 + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = mRadius * 4;
		// Moves to the start of the centred row, then half a slot on to the first dot's centre.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The modulo keeps the highlight in range when positions run past the count: position 7 of
		// 5 fills dot 2.
		int active = mCurrent % count;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == active ? mFillPaint : mStrokePaint);
		}
	}
}
