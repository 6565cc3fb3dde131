package per.su.gear.widget;

import android.view.View;

/**
 * Shows which page of a ViewFlow is current.
 */
public interface FlowIndicator {
	void setViewFlow(ViewFlow view);

	/**
	 * position may exceed the number of dots. CircleFlowIndicator wraps it.
	 */
	void onSwitched(View view, int position);
}
