/*
 * A horizontally scrolling strip of TextView tabs tied to one ViewPager. setViewPager registers
 * mPageListener and builds the tabs through notifyDataSetChanged, so it must run first. After
 * that, each page change runs select, which restyles the tabs and scrolls the chosen one to the
 * centre, and then passes the event to the delegate listener. onDraw adds optional dividers and an
 * underline under the selected tab.
 */
package per.su.gear.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import per.su.gear.adapter.LeftIconTextFragmentAdapter;

/**
 * A row of tabs, one per page of a ViewPager: tapping a tab shows its page, and the tab of the
 * shown page is highlighted. Adapters that are IconTextTabProviders give each tab an icon, above
 * the title (left of it for a LeftIconTextFragmentAdapter).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int TEXT_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFFFF8A00;
	private final LinearLayout mTabsContainer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDividerPaint = new Paint();
	private final float mDensity;
	private ViewPager mPager;
	/**
	 * Index of the highlighted tab among mTabsContainer's children.
	 */
	private int mSelected;
	/**
	 * When true, every tab gets an equal share of the width.
	 */
	private boolean mShouldExpand = true;
	private boolean mIsUnderTabBottom;
	/**
	 * When both underline flags are set, the tab-wide bar wins.
	 */
	private boolean mIsShowUnderTabBottom;
	private boolean mIsSelectBold;
	// Draws a thin divider between neighbouring tabs.
	public boolean isAddEmptyView;
	private ViewPager.OnPageChangeListener mDelegateListener;
	/**
	 * Stays registered on the current pager; every event reaches the delegate only after the strip
	 * has handled it.
	 */
	private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			select(position);
			if (mDelegateListener != null) {
				mDelegateListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			if (mDelegateListener != null) {
				mDelegateListener.onPageScrolled(position, offset, offsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mDelegateListener != null) {
				mDelegateListener.onPageScrollStateChanged(state);
			}
		}
	};

	public interface IconTextTabProvider {
		int getPageIconResId(int position);
	}

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to the strip's width, which weighted tabs need to fill it.
		setFillViewport(true);
		// A ScrollView skips onDraw by default, and the dividers and underline are drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mDensity = getResources().getDisplayMetrics().density;
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPaint.setColor(SELECTED_COLOR);
		mDividerPaint.setColor(0x1A000000);
	}

	public void setViewPager(ViewPager pager) {
		if (mPager != null) {
			// Without this, a strip moved to another pager would still follow the old one.
			mPager.removeOnPageChangeListener(mPageListener);
		}
		mPager = pager;
		pager.addOnPageChangeListener(mPageListener);
		notifyDataSetChanged();
	}

	// Gets the pager's page changes after the strip has followed them.
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegateListener = listener;
	}

	/**
	 * Rebuilds every tab from the adapter, so it is the call to make after the adapter's pages
	 * change.
	 */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			int padding = (int) (12 * mDensity);
			tab.setPadding(padding, 0, padding, 0);
			if (adapter instanceof IconTextTabProvider) {
				int icon = ((IconTextTabProvider) adapter).getPageIconResId(i);
				// The adapter's class decides where the icon goes; an icon id of 0 leaves that
				// side empty.
				if (adapter instanceof LeftIconTextFragmentAdapter) {
					tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
				} else {
					tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
				}
				tab.setCompoundDrawablePadding((int) (4 * mDensity));
			}
			// A final copy for the click listener, which sets the pager's page.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab);
		}
		// Matches the highlight to the pager's current page.
		mSelected = mPager.getCurrentItem();
		updateTabStyles();
	}

	private void select(int position) {
		mSelected = position;
		updateTabStyles();
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab: a tab at 600 px that is 200 px wide, in a 1000 px strip, scrolls to
			// 200. The scroll view keeps the offset within its range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			// New layout params on every pass, so a change to mShouldExpand takes effect at the
			// next restyle.
			tab.setLayoutParams(mShouldExpand
					? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tab.setTextColor(i == mSelected ? SELECTED_COLOR : TEXT_COLOR);
			// Bold applies only when enabled, and only to the selected tab.
			tab.setTypeface(null, mIsSelectBold && i == mSelected ? Typeface.BOLD : Typeface.NORMAL);
		}
		invalidate();
	}

	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		updateTabStyles();
	}

	// Bar under the selected tab, as wide as the tab.
	public void setIsUnderTabBottom(boolean isUnderTabBottom) {
		mIsUnderTabBottom = isUnderTabBottom;
		invalidate();
	}

	// Bar under the selected tab, as wide as its text.
	public void setIsShowUnderTabBottom(boolean isShowUnderTabBottom) {
		mIsShowUnderTabBottom = isShowUnderTabBottom;
		invalidate();
	}

	public void setIsSelectBold(boolean isSelectBold) {
		mIsSelectBold = isSelectBold;
		updateTabStyles();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isAddEmptyView) {
			// Starting at 1 puts a 1 dp line at the left edge of every tab except the first, from
			// a quarter to three quarters of the height.
			for (int i = 1; i < mTabsContainer.getChildCount(); i++) {
				float x = mTabsContainer.getChildAt(i).getLeft();
				canvas.drawRect(x, getHeight() / 4f, x + mDensity, getHeight() * 3 / 4f, mDividerPaint);
			}
		}
		// getChildAt returns null when the index is out of range, such as before any tabs exist.
		TextView tab = (TextView) mTabsContainer.getChildAt(mSelected);
		if (tab == null || !(mIsUnderTabBottom || mIsShowUnderTabBottom)) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		if (!mIsUnderTabBottom) {
			float textWidth = tab.getPaint().measureText(String.valueOf(tab.getText()));
			// Centres the text's width in the tab: a tab from 100 to 300 with 80 px of text gives
			// 160 to 240.
			left = (left + right - textWidth) / 2;
			right = left + textWidth;
		}
		// A 2 dp bar along the bottom edge.
		canvas.drawRect(left, getHeight() - 2 * mDensity, right, getHeight(), mPaint);
	}
}
