/*
 * Dialog with no title, holding a content view and placed in one of two ways. The Builder gathers
 * a content view and the bottomUp flag, and create copies both into a new dialog. show then sizes
 * and positions the window, and runs the slide-in when bottomUp is set.
 */
package per.su.gear.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import per.su.gear.utils.AnimationUtil;

/**
 * Dialog around a caller's view: centred, or along the bottom edge sliding up when bottomUp.
 */
public class GearCustomDialog extends Dialog {
	/**
	 * Kept only so show can animate it.
	 */
	private View mContentView;
	private boolean mBottomUp;

	public GearCustomDialog(Activity activity) {
		super(activity);
		// Must come before any content is set, so it runs in the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void show() {
		// The window's attributes are changed after super.show, once the window exists, and they
		// replace its default size and gravity.
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (mBottomUp) {
			lp.gravity = Gravity.BOTTOM;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			lp.gravity = Gravity.CENTER;
			// 85% of the screen width, e.g. 1080 px gives 918 px.
			lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 85 / 100;
		}
		getWindow().setAttributes(lp);
		if (mBottomUp && mContentView != null) {
			AnimationUtil.inBottomAnimation(getContext(), mContentView);
		}
	}

	/**
	 * Each setter returns the builder so calls can be chained; create may be called more than
	 * once, and each call makes a new dialog.
	 */
	public static class Builder {
		private final Activity mActivity;
		private View mContentView;
		private boolean mBottomUp;

		public Builder(Activity activity) {
			mActivity = activity;
		}

		public Builder setContentView(View view) {
			mContentView = view;
			return this;
		}

		public Builder setBottomUp(boolean bottomUp) {
			mBottomUp = bottomUp;
			return this;
		}

		// The content becomes a list of the items, each shown in itemLayout (a TextView), styled by styleRes.
		public Builder addListView(String[] items, int itemLayout, int styleRes, AdapterView.OnItemClickListener l) {
			// The four-argument ListView constructor applies styleRes as the list's default style.
			ListView listView = new ListView(mActivity, null, 0, styleRes);
			listView.setAdapter(new ArrayAdapter<String>(mActivity, itemLayout, items));
			listView.setOnItemClickListener(l);
			// Replaces any content view set before, and a later setContentView replaces the list
			// in turn.
			mContentView = listView;
			return this;
		}

		public GearCustomDialog create() {
			GearCustomDialog dialog = new GearCustomDialog(mActivity);
			dialog.mContentView = mContentView;
			dialog.mBottomUp = mBottomUp;
			// With no content view the dialog is left empty.
			if (mContentView != null) {
				dialog.setContentView(mContentView);
			}
			return dialog;
		}
	}
}
