package per.su.gear.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment that carries the title its tab shows.
 */
public class IconTextFragment extends Fragment {
	private String mTitle;

	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Null until setTitle is called.
	 */
	public String getTitle() {
		return mTitle;
	}
}
