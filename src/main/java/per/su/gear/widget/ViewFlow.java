/*
 * Adapter view that holds only the view of the current item and sizes it to fill the widget.
 * fill() rebuilds that view on each selection or data change. A horizontal swipe past the touch
 * slop steps to the neighbouring item without wrapping. Once started, a main-thread timer advances
 * one item every time span and wraps to the first. A down event stops the timer, and up or cancel
 * restarts it if auto-flow was started. The indicator and the switch listener hear of each fill.
 */
package per.su.gear.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one adapter item at a time; a horizontal swipe moves to the next or previous item, and the
 * auto-flow timer moves on every time span. The side buffer is the number of distinct pages the
 * indicator shows (positions wrap round it).
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * Main-looper handler, so the timer runnable changes views on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTouchSlop;
	private Adapter mAdapter;
	private View mCurrentView;
	private int mCurrent;
	/**
	 * Returned by getViewsCount for the indicator; nothing in this class limits positions to it.
	 */
	private int mSideBuffer = 2;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private FlowIndicator mIndicator;
	private ViewSwitchListener mSwitchListener;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	/**
	 * Any change to the adapter's data rebuilds the current view, and fill() clamps the position
	 * if the list shrank.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// With fewer than two items the selection is left alone, but the timer still reposts
			// itself.
			if (mAdapter != null && mAdapter.getCount() > 1) {
				// Wraps from the last item to the first; with 3 items, position 2 goes to 0.
				setSelection(mCurrent + 1 < mAdapter.getCount() ? mCurrent + 1 : 0);
			}
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// A new adapter always starts at the first item.
		mCurrent = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		setAdapter(adapter);
		setSelection(initialPosition);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mSwitchListener = listener;
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrent;
	}

	@Override
	public void setSelection(int position) {
		// Not range-checked here; fill() clamps it, so setSelection(7) on 5 items shows item 4 and
		// a negative value shows item 0.
		mCurrent = position;
		fill();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		// The indicator gets the current view and position at once rather than waiting for the
		// next switch.
		mIndicator.setViewFlow(this);
		mIndicator.onSwitched(mCurrentView, mCurrent);
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first leaves only one pending run, so repeated calls reset the countdown
		// instead of stacking timers.
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mTimeSpan);
	}

	// Puts the view of the current item in place of the old one.
	private void fill() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// The previous view is handed to the adapter as the view to reuse.
		View old = mCurrentView;
		// The in-layout variants skip a layout request per call; the explicit request below covers
		// it.
		removeAllViewsInLayout();
		mCurrentView = null;
		if (count > 0) {
			mCurrent = Math.max(0, Math.min(mCurrent, count - 1));
			mCurrentView = mAdapter.getView(mCurrent, old, this);
			LayoutParams lp = mCurrentView.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(mCurrentView, -1, lp, true);
		}
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentView, mCurrent);
		}
		// Unlike the indicator, the listener is skipped when the adapter is empty.
		if (mSwitchListener != null && mCurrentView != null) {
			mSwitchListener.onSwitched(mCurrentView, mCurrent);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrentView != null) {
			// The child always gets exactly this view's size.
			mCurrentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mCurrentView != null) {
			mCurrentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			mHandler.removeCallbacks(mFlowRunnable);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - mDownX);
			// Takes over only once the horizontal move passes the slop and beats the vertical one:
			// with slop 16, dx 30 and dy 10 intercept, while dx 30 and dy 40 leave the gesture to
			// the child.
			mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
		} else {
			// Up, cancel and any other action restart the timer if auto-flow is on; mDragging
			// keeps its last value.
			resumeAutoFlow();
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mHandler.removeCallbacks(mFlowRunnable);
				// Claiming the down keeps the rest of the gesture coming here when no child takes
				// it.
				return true;
			case MotionEvent.ACTION_UP:
				float dx = ev.getX() - mDownX;
				if (mAdapter != null && Math.abs(dx) > mTouchSlop) {
					// A leftward swipe (negative dx) moves to the next item and a rightward one to
					// the previous; at either end nothing happens.
					if (dx < 0 && mCurrent + 1 < mAdapter.getCount()) {
						setSelection(mCurrent + 1);
					} else if (dx > 0 && mCurrent > 0) {
						setSelection(mCurrent - 1);
					}
				}
				mDragging = false;
				resumeAutoFlow();
				return true;
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				resumeAutoFlow();
				return true;
			default:
				return true;
		}
	}

	private void resumeAutoFlow() {
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Otherwise the runnable keeps reposting itself after the view leaves the window;
		// mAutoFlow stays set, so a later touch release restarts it.
		mHandler.removeCallbacks(mFlowRunnable);
	}

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
