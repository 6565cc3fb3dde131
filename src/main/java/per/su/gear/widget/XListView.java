/*
 * List view that adds a pull-down refresh header and a load-more footer row, and reports both to
 * one listener. Pulling down at the top grows the header; a release past the refresh height starts
 * a refresh, and a shorter one collapses it. Load-more starts on a footer tap, on an upward pull
 * over half the refresh height at the list's end, or when scrolling stops at the last row. It is
 * refused while a load or refresh runs. The caller ends both states with stopViews(). Scroll
 * events come to this class itself and are passed on to the listener set through
 * setOnScrollListener.
 */
package per.su.gear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import per.su.gear.common.WidgetConfig;

/**
 * ListView with pull-down refresh and a load-more footer. The header row is always the first
 * row (position 0); the footer loads more when tapped, pulled up or scrolled to.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger travel is divided by this, so a 90 px drag adds 50 px of header.
	 */
	private static final float DRAG_RATE = 1.8f;
	private final LinearLayout mHeaderView;
	private final TextView mHeaderText;
	private final TextView mFooterView;
	/**
	 * 60 dp in pixels: the release threshold and the height of a refreshing header; the footer is
	 * three quarters of it.
	 */
	private final int mRefreshHeight;
	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mFooterReady;
	private boolean mEnablePullLoad = true;
	private boolean mFooterAdded;
	private float mLastY = -1;
	private float mPullUp;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered on the superclass directly, because the override below only stores the
		// caller's listener.
		super.setOnScrollListener(this);
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		// The list measures a row of height 0 at its content height, so the text inside the header
		// carries the pulled height.
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0));
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (WidgetConfig.XHeaderBackgroundColor != -1) {
			mHeaderView.setBackgroundColor(WidgetConfig.XHeaderBackgroundColor);
		}
		// Added as not selectable with no data, so taps on the header do nothing.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight * 3 / 4));
		mFooterView.setText("查看更多");
		if (WidgetConfig.XFootBackgroundColor != -1) {
			mFooterView.setBackgroundColor(WidgetConfig.XFootBackgroundColor);
		}
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added on the first adapter only; a setPullLoadEnable call before that only
		// records the flag.
		if (!mFooterReady) {
			mFooterReady = true;
			setPullLoadEnable(mEnablePullLoad);
		}
		super.setAdapter(adapter);
	}

	// Shows or removes the load-more footer; without it the list never asks for more.
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// mFooterAdded keeps the footer from being added twice or removed when absent.
		if (mFooterReady && enable != mFooterAdded) {
			mFooterAdded = enable;
			if (enable) {
				addFooterView(mFooterView, null, false);
			} else {
				removeFooterView(mFooterView);
			}
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// A running refresh keeps its header open; stopViews collapses it later.
		if (!enable && !mPullRefreshing) {
			setHeaderHeight(0);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	// Ends both refresh and load-more.
	public void stopViews() {
		mPullRefreshing = false;
		setHeaderHeight(0);
		mPullLoading = false;
		mFooterView.setText("查看更多");
	}

	// Shows the refreshing header and asks the listener to refresh.
	public void autoRefresh() {
		// Position 0 is the header row, so this scrolls it into view first.
		setSelection(0);
		startRefresh();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderHeight(mRefreshHeight);
		mHeaderText.setText("正在加载...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Only one load at a time, and none while refreshing.
		if (mPullLoading || mPullRefreshing || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// Negative heights, as from dragging up past closed, clamp to a closed header.
		mHeaderText.getLayoutParams().height = Math.max(0, height);
		mHeaderText.requestLayout();
		// An OnXScrollListener hears of every header height change.
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(mHeaderView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no down seen here counts from the current position, so its delta is
				// 0.
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Rows start with the header, so first visible 0 means the header row is on
				// screen.
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (mHeaderText.getLayoutParams().height > 0 || deltaY > 0)) {
					int height = mHeaderText.getLayoutParams().height + (int) (deltaY / DRAG_RATE);
					setHeaderHeight(height);
					mHeaderText.setText(height > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
					// A cancel copy makes the list drop its own scroll or press state, and
					// returning true keeps this move from scrolling the list.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				// Upward travel is summed only while the last row, the footer if present, is on
				// screen.
				if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
					mPullUp -= deltaY;
				}
				break;
			default:
				// Any other action, such as up or cancel, ends the gesture.
				mLastY = -1;
				if (mEnablePullRefresh && !mPullRefreshing && mHeaderText.getLayoutParams().height > 0) {
					if (mHeaderText.getLayoutParams().height > mRefreshHeight) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
				} else if (mPullUp > mRefreshHeight / 2) {
					startLoadMore();
				}
				mPullUp = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Needs rows beyond the header and footer, the last row in view and the header scrolled
		// off, so a list shorter than the screen doesn't load on its own.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1 && getFirstVisiblePosition() > 0) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnXScrollListener extends OnScrollListener {
		void onXScrolling(View view);
	}
}
