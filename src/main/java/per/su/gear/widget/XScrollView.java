/*
 * Scroll view with pull-down refresh and a load-more footer, both reported to one listener. Its
 * only direct child is a vertical layout built in the constructor that holds the header, any
 * content added later, then the footer; the addView overrides route content into that layout.
 * Pulling at the top grows the header, and a release past the refresh height starts a refresh.
 * Scrolling down to the bottom or tapping the footer starts a load. The caller ends each with
 * stopRefresh or stopLoadMore.
 */
package per.su.gear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import per.su.gear.common.WidgetConfig;

/**
 * ScrollView with pull-down refresh and a load-more footer. The content declared inside it in a
 * layout is placed between the header and the footer.
 */
public class XScrollView extends ScrollView {
	/**
	 * Finger travel is divided by this, so 90 px of drag opens 50 px of header.
	 */
	private static final float DRAG_RATE = 1.8f;
	private final LinearLayout mLayout;
	private final TextView mHeaderView;
	private final TextView mFooterView;
	private final int mRefreshHeight;
	private IXScrollViewListener mListener;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private float mLastY = -1;

	public XScrollView(Context context) {
		this(context, null);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		if (WidgetConfig.XHeaderBackgroundColor != -1) {
			mHeaderView.setBackgroundColor(WidgetConfig.XHeaderBackgroundColor);
		}
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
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
		// The header starts at height 0, closed.
		mLayout.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mLayout.addView(mFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight * 3 / 4));
		// super.addView bypasses the overrides below, which would otherwise put the layout inside
		// itself.
		super.addView(mLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	// Content from the layout goes between header and footer.
	@Override
	public void addView(View child) {
		addView(child, -1, child.getLayoutParams());
	}

	@Override
	public void addView(View child, int index) {
		addView(child, index, child.getLayoutParams());
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		addView(child, -1, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Only width and height carry over; missing params give a full-width, wrap-height child.
		LinearLayout.LayoutParams lp = params == null
				? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				: new LinearLayout.LayoutParams(params.width, params.height);
		// Index childCount - 1 puts content just above the footer; the index argument is ignored.
		mLayout.addView(child, mLayout.getChildCount() - 1, lp);
	}

	public void setIXScrollViewListener(IXScrollViewListener l) {
		mListener = l;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("查看更多");
	}

	private void setHeaderHeight(int height) {
		mHeaderView.getLayoutParams().height = Math.max(0, height);
		mHeaderView.requestLayout();
	}

	private void startLoadMore() {
		// One load at a time, and none during a refresh.
		if (mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires when moving down with the viewport's bottom at or past the content's end: content
		// 2000 px, view 800 px and scrollY 1200 load.
		if (t > oldt && t + getHeight() >= mLayout.getHeight()) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Only at scroll top, and only while the header is open or the finger moves down;
				// returning true keeps the scroll view from scrolling as well.
				if (!mPullRefreshing && getScrollY() == 0 && (mHeaderView.getLayoutParams().height > 0 || deltaY > 0)) {
					int height = mHeaderView.getLayoutParams().height + (int) (deltaY / DRAG_RATE);
					setHeaderHeight(height);
					mHeaderView.setText(height > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
					return true;
				}
				break;
			default:
				// Any other action, such as up or cancel, ends the gesture and resets the
				// sentinel.
				mLastY = -1;
				if (!mPullRefreshing && mHeaderView.getLayoutParams().height > 0) {
					// Released past the threshold, the header settles at the refresh height until
					// stopRefresh; otherwise it closes.
					if (mHeaderView.getLayoutParams().height > mRefreshHeight) {
						mPullRefreshing = true;
						setHeaderHeight(mRefreshHeight);
						mHeaderView.setText("正在加载...");
						if (mListener != null) {
							mListener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
