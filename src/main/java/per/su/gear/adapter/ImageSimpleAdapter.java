/*
 * Shows each url as an ImageView loaded through GearImageLoad with a placeholder, either cropped
 * to fill or fitted whole depending on isThuil. In loop mode getCount reports Integer.MAX_VALUE,
 * and getItem and getView reduce the position modulo the list size.
 */
package per.su.gear.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import per.su.gear.control.GearImageLoad;

/**
 * Banner pages of image urls. When looping, the count is unbounded and positions wrap round the
 * list; the click listener gets the wrapped position.
 */
public class ImageSimpleAdapter extends ArrayListAdapter<String> {
	// Thumbnail mode: the whole image is shown, fitted into the page.
	public boolean isThuil;
	private int mDefultImageResId;
	private int mImageHeight = ViewGroup.LayoutParams.MATCH_PARENT;
	private boolean mIsLoob;
	private OnAdapterItemClickLiener mListener;

	public ImageSimpleAdapter(Activity activity) {
		super(activity);
	}

	public void setDefultImageResId(int resId) {
		mDefultImageResId = resId;
	}

	public void setImageHeight(int height) {
		mImageHeight = height;
	}

	public void setIsLoob(boolean isLoob) {
		mIsLoob = isLoob;
		notifyDataSetChanged();
	}

	public void setOnAdapterItemClickLiener(OnAdapterItemClickLiener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		int size = getList() == null ? 0 : getList().size();
		// An empty list gives 0 even when looping, so the modulo below is never reached with a
		// size of zero.
		return mIsLoob && size > 0 ? Integer.MAX_VALUE : size;
	}

	@Override
	public String getItem(int position) {
		return super.getItem(position % getList().size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(getContext());
			// Layout params are set only on newly created views, so a changed image height reaches
			// only views made afterwards.
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageHeight));
		}
		imageView.setScaleType(isThuil ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
		// Example: with 3 urls, position 7 maps to index 1, the same item getItem returns.
		final int realPosition = position % getList().size();
		final String url = getItem(position);
		GearImageLoad.getSingleton(getContext()).load(url, imageView, mDefultImageResId);
		// A new listener is set on every bind, so a recycled view reports the item it shows now,
		// not the one it first showed.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnImageViewClick(realPosition, url);
				}
			}
		});
		return imageView;
	}

	public interface OnAdapterItemClickLiener {
		void OnImageViewClick(int position, String url);
	}
}
