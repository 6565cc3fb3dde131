/*
 * Builds a bar from three stacked layers: a left LinearLayout at the start edge, a right one at
 * the end edge, and a title TextView created on first use and centred on the whole bar. Items are
 * added to the left or right group in order, either as caller views or as built icon or text
 * items, and each adder returns the view it added so the caller can change it later.
 */
package per.su.gear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: left items, a title centred on the bar, right items.
 */
public class HeadBarView extends FrameLayout {
	private LinearLayout mLeftLayout;
	private LinearLayout mRightLayout;
	private TextView mTitleView;

	public HeadBarView(Context context) {
		this(context, null);
	}

	public HeadBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLeftLayout = new LinearLayout(context);
		mRightLayout = new LinearLayout(context);
		mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
		mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Both groups fill the bar's height; items are centred vertically inside them.
		addView(mLeftLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
		addView(mRightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
	}

	public View addLeftItem(View view) {
		// Items line up from the start edge in the order they are added, each as tall as the bar.
		mLeftLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * Unlike the right-side icons, no padding is added here.
	 */
	public View addLeftItem(int res, OnClickListener l) {
		ImageView view = new ImageView(getContext());
		view.setImageResource(res);
		view.setScaleType(ImageView.ScaleType.CENTER);
		view.setOnClickListener(l);
		return addLeftItem(view);
	}

	public TextView addMiddlerTitle(String title) {
		// The title view is built once; later calls only change its text.
		if (mTitleView == null) {
			mTitleView = new TextView(getContext());
			mTitleView.setSingleLine(true);
			mTitleView.setGravity(Gravity.CENTER);
			// Centred on the whole bar, whatever the widths of the left and right groups.
			addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		mTitleView.setText(title);
		return mTitleView;
	}

	// Null until addMiddlerTitle has been called.
	public TextView getTitleView() {
		return mTitleView;
	}

	public ImageView addRightItem(int res, OnClickListener l) {
		ImageView view = new ImageView(getContext());
		view.setImageResource(res);
		view.setScaleType(ImageView.ScaleType.CENTER);
		// 12 dp on each side widens the touch area around the icon.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		// The returned view is the ImageView itself, the same view that was added.
		addRightItem(view, l);
		return view;
	}

	public View addRightItem(View view) {
		// Later items are placed to the right of earlier ones inside the group at the end edge.
		mRightLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	public View addRightItem(View view, OnClickListener l) {
		view.setOnClickListener(l);
		return addRightItem(view);
	}

	public View addRightTextItem(int strRes, OnClickListener l) {
		TextView view = new TextView(getContext());
		// strRes is a string resource id.
		view.setText(strRes);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		return addRightItem(view, l);
	}
}
