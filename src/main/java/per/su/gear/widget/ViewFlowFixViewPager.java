/*
 * View flow that asks its ancestors not to intercept touches while a gesture runs here and lifts
 * the request on up or cancel, so an enclosing pager can't take its horizontal swipes.
 */
package per.su.gear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewFlow that keeps an enclosing ViewPager from taking its swipes.
 */
public class ViewFlowFixViewPager extends ViewFlow {

	public ViewFlowFixViewPager(Context context) {
		super(context);
	}

	public ViewFlowFixViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			int action = ev.getAction();
			getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
