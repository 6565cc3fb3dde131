package z.ld.utils.photo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Loads images into SimpleDraweeViews through Fresco; paths without a scheme are taken relative
 * to the base url.
 */
public class FrescoImageLoad {
	private static FrescoImageLoad sInstance;
	private static boolean sInitialized;
	private final Context mContext;
	private String mBaseUrl = "";

	private FrescoImageLoad(Context context) {
		// Keeps the application context so the singleton holds no activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * The first caller's context is kept; later contexts are ignored.
	 */
	public static synchronized FrescoImageLoad getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FrescoImageLoad(context);
		}
		return sInstance;
	}

	public void init() {
		// Fresco is initialized once; it must be initialized before any SimpleDraweeView is
		// inflated.
		if (!sInitialized) {
			Fresco.initialize(mContext);
			sInitialized = true;
		}
	}

	// Views inflated after this call can show images even when init() was not called yet.
	public void initNet() {
		init();
	}

	public void initBaseUrl(String baseUrl) {
		mBaseUrl = baseUrl == null ? "" : baseUrl;
		per.su.gear.control.GearImageLoad.getSingleton(mContext).setBaseUrl(mBaseUrl);
	}

	public void load(String url, SimpleDraweeView view) {
		if (TextUtils.isEmpty(url)) {
			// An empty or null url clears the image.
			view.setImageURI(null);
		} else if (url.contains("://")) {
			view.setImageURI(Uri.parse(url));
		} else {
			// Adds a slash only when missing, e.g. base B with "img/a.png" gives "B/img/a.png";
			// with no base url set the result starts with "/".
			view.setImageURI(Uri.parse(mBaseUrl + (url.startsWith("/") ? "" : "/") + url));
		}
	}

	public void loadFile(File file, SimpleDraweeView view) {
		view.setImageURI(Uri.fromFile(file));
	}
}
