package per.su.gear.adapter;

import android.support.v4.app.FragmentManager;

import java.util.List;

import per.su.gear.fragment.IconTextFragment;

/**
 * Tab pages of IconTextFragments, titled by their fragments.
 */
public class IconTextFragmentAdapter extends TextFragmentAdapter {

	/**
	 * Same pages and titles as TextFragmentAdapter. The list is held by reference, not copied.
	 */
	public IconTextFragmentAdapter(FragmentManager fm, List<IconTextFragment> fragments) {
		super(fm, fragments);
	}
}
