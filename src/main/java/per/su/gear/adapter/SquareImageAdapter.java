/*
 * Fills a grid with one image cell per url held by the adapter's list. getView reuses or builds a
 * cell, starts the image load through GearImageLoad with mDefultImage as placeholder, and binds a
 * click handler that passes the position and url to the listener set with
 * setOnAdapterItemClickLiener.
 */
package per.su.gear.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.SquareImageView;

/**
 * Grid cells of square thumbnails; a tap reports the position and url.
 */
public class SquareImageAdapter extends ArrayListAdapter<String> {
	private int mDefultImage;
	private OnAdapterItemClickLiener mListener;

	public SquareImageAdapter(Activity activity) {
		super(activity);
	}

	public void setDefultImage(int resId) {
		mDefultImage = resId;
	}

	public void setOnAdapterItemClickLiener(OnAdapterItemClickLiener listener) {
		mListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is cast directly, so every view handed back to this adapter must be one
		// it created here.
		SquareImageView imageView = (SquareImageView) convertView;
		if (imageView == null) {
			imageView = new SquareImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The cell fills its column's width, and its height is left to wrap the content.
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		final String url = getItem(position);
		// A load starts on every bind, including rebinds of a recycled cell; a placeholder of 0
		// shows nothing while loading.
		GearImageLoad.getSingleton(getContext()).load(url, imageView, mDefultImage);
		// A new listener is set on each bind so that a recycled cell reports its current position
		// and url, not those of its earlier item.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a listener is set.
				if (mListener != null) {
					mListener.OnImageViewClick(position, url);
				}
			}
		});
		return imageView;
	}

	public interface OnAdapterItemClickLiener {
		void OnImageViewClick(int position, String url);
	}
}
