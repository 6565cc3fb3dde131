/*
 * Serves the given IconTextFragment list to a ViewPager, one page per fragment in list order, with
 * each fragment's own title as its tab label.
 */
package per.su.gear.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import per.su.gear.fragment.IconTextFragment;

/**
 * Pages of the given fragments; each tab shows its fragment's title.
 */
public class TextFragmentAdapter extends FragmentPagerAdapter {
	protected List<IconTextFragment> mFragments;

	public TextFragmentAdapter(FragmentManager fm, List<IconTextFragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives no pages rather than failing.
		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title may be null when setTitle was never called.
		return mFragments.get(position).getTitle();
	}
}
