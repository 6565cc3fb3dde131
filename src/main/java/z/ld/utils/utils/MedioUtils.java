package z.ld.utils.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class MedioUtils {

	// A frame of the video as a thumbnail; null when the file cannot be read.
	public static Bitmap createVideoThumbnail(String path) {
		// MINI_KIND is the larger of the two thumbnail kinds; MICRO_KIND is the smaller.
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
