package per.su.gear.adapter;

import android.support.v4.app.FragmentManager;

import java.util.List;

import per.su.gear.fragment.IconTextFragment;
import per.su.gear.widget.PagerSlidingTabStrip;

/**
 * Tab pages whose tabs show an icon left of the title; subclasses give the icons.
 */
public class LeftIconTextFragmentAdapter extends TextFragmentAdapter implements PagerSlidingTabStrip.IconTextTabProvider {

	public LeftIconTextFragmentAdapter(FragmentManager fm, List<IconTextFragment> fragments) {
		super(fm, fragments);
	}

	// 0 means no icon.
	@Override
	public int getPageIconResId(int position) {
		return 0;
	}
}
