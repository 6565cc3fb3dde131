/*
 * Resolves a string, File, Uri or resource id into a Picasso request and loads it into an
 * ImageView. One shared instance holds the Picasso object and the base url. String paths are
 * sorted three ways: full urls with a scheme, absolute paths of existing files, and everything
 * else joined to the base url. Every load ends in into, which applies the placeholder.
 */
package per.su.gear.control;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads images into ImageViews through Picasso; paths without a scheme are taken relative to the
 * base url, except absolute paths of files that exist on this device.
 */
public class GearImageLoad {
	/**
	 * Created by the first getSingleton call; contexts passed on later calls are ignored.
	 */
	private static GearImageLoad sInstance;
	private final Picasso mPicasso;
	private String mBaseUrl;

	private GearImageLoad(Context context) {
		// The application context is used so that the shared instance does not hold the first
		// caller's activity.
		mPicasso = Picasso.with(context.getApplicationContext());
	}

	public static synchronized GearImageLoad getSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new GearImageLoad(context);
		}
		return sInstance;
	}

	public void setBaseUrl(String baseUrl) {
		mBaseUrl = baseUrl;
	}

	public void load(String url, ImageView view) {
		load(url, view, 0);
	}

	/**
	 * A null or empty url sets no request; the view shows the placeholder if there is one, or else
	 * keeps what it had.
	 */
	public void load(String url, ImageView view, int placeholder) {
		if (TextUtils.isEmpty(url)) {
			if (placeholder != 0) {
				view.setImageResource(placeholder);
			}
			return;
		}
		if (url.contains("://")) {
			into(mPicasso.load(url), view, placeholder);
		} else if (url.startsWith("/") && new File(url).exists()) {
			into(mPicasso.load(new File(url)), view, placeholder);
		} else {
			into(mPicasso.load(absoluteUrl(url)), view, placeholder);
		}
	}

	// Strings go through load(String); files, uris and resource ids are loaded as they are.
	public void load(Object target, ImageView view, int placeholder) {
		if (target instanceof File) {
			into(mPicasso.load((File) target), view, placeholder);
		} else if (target instanceof Uri) {
			into(mPicasso.load((Uri) target), view, placeholder);
		} else if (target instanceof Integer) {
			into(mPicasso.load((Integer) target), view, placeholder);
		} else {
			load(target == null ? null : target.toString(), view, placeholder);
		}
	}

	private String absoluteUrl(String path) {
		if (TextUtils.isEmpty(mBaseUrl)) {
			return path;
		}
		if (mBaseUrl.endsWith("/") && path.startsWith("/")) {
			return mBaseUrl + path.substring(1);
		}
		if (!mBaseUrl.endsWith("/") && !path.startsWith("/")) {
			return mBaseUrl + "/" + path;
		}
		return mBaseUrl + path;
	}

	private void into(RequestCreator request, ImageView view, int placeholder) {
		if (placeholder != 0) {
			// The same image stands in while loading and after a failed load.
			request.placeholder(placeholder).error(placeholder);
		}
		request.into(view);
	}
}
