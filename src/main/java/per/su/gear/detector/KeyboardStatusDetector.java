package per.su.gear.detector;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's root view and reports when the soft keyboard opens or closes, with the
 * height it covers.
 */
public class KeyboardStatusDetector {
	private KeyboardVisibilityListener mListener;
	private boolean mKeyboardVisible;

	/**
	 * Each call adds another layout listener. All of them share this detector's state.
	 */
	public void registerActivity(Activity activity) {
		final View root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				root.getWindowVisibleDisplayFrame(visible);
				int screenHeight = root.getRootView().getHeight();
				// The part of the screen below the visible frame, e.g. 1920 - 1200 = 720 px.
				int height = screenHeight - visible.bottom;
				// A covered part over 15% of the screen is taken as the keyboard.
				boolean visibleNow = height > screenHeight * 0.15;
				// Only changes are reported. The state starts false, so nothing is reported until
				// the keyboard first opens.
				if (visibleNow != mKeyboardVisible) {
					mKeyboardVisible = visibleNow;
					if (mListener != null) {
						mListener.onVisibilityChanged(visibleNow, height);
					}
				}
			}
		});
	}

	public void setVisibilityListener(KeyboardVisibilityListener listener) {
		mListener = listener;
	}

	public interface KeyboardVisibilityListener {
		void onVisibilityChanged(boolean keyboardVisible, int height);
	}
}
