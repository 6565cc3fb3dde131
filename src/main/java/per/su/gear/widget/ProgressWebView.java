/*
 * Web view with a full-width progress bar 3 dp high pinned over the top-left of the page, which
 * also passes page titles to one optional listener. Both behaviours live in the chrome client set
 * in the constructor, so a later setWebChromeClient call from outside replaces it and ends both.
 */
package per.su.gear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top; it reports page titles to a listener.
 */
public class ProgressWebView extends WebView {
	private final ProgressBar mProgressBar;
	private boolean mIsShowProgressBar = true;
	private OnWebChromeClientListener mListener;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp in pixels, truncated; at density 2.75 this gives 8 px.
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// Absolute-layout parameters with x and y of 0 pin the bar to the top-left corner, over
		// the page.
		mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(mProgressBar);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// Hidden at 100 or whenever the flag is off, so a finished load never leaves the
				// bar showing; progress 40 with the flag on shows it.
				mProgressBar.setVisibility(mIsShowProgressBar && newProgress < 100 ? View.VISIBLE : View.GONE);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (mListener != null) {
					mListener.onReceivedTitle(view, title);
				}
				super.onReceivedTitle(view, title);
			}
		});
	}

	public void setIsShowProgressBar(boolean isShow) {
		mIsShowProgressBar = isShow;
		// Turning it back on waits for the next progress change before the bar reappears.
		if (!isShow) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	public void setOnWebChromeClientListener(OnWebChromeClientListener listener) {
		mListener = listener;
	}

	public interface OnWebChromeClientListener {
		void onReceivedTitle(View view, String title);
	}
}
