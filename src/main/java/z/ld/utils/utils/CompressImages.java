/*
 * Decodes an image downsampled by a power of two until its longer side fits a limit, then writes
 * it out as JPEG.
 */
package z.ld.utils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import per.su.gear.utils.LogUtils;

/** Scales images down and re-encodes them as JPEG. */
public class CompressImages {
	private static final int MAX_SIDE = 1280;
	private static final int AVATAR_SIDE = 480;

	// Compresses the file in place: an avatar to a smaller size and lower quality.
	public static void CompressBitmap(String path, boolean isAvatar) {
		// Overwrites the source file: avatars are limited to 480 px at quality 70, other images to
		// 1280 px at 85.
		Bitmap bitmap = decode(path, isAvatar ? AVATAR_SIDE : MAX_SIDE);
		// A file that fails to decode gives null, and nothing is written.
		if (bitmap != null) {
			compressBmpToFile(bitmap, new File(path), isAvatar ? 70 : 85);
		}
	}

	public static void CompressBitmap(String src, String dst, int quality) {
		Bitmap bitmap = decode(src, MAX_SIDE);
		if (bitmap != null) {
			compressBmpToFile(bitmap, new File(dst), quality);
		}
	}

	public static void compressBmpToFile(Bitmap bitmap, File file, int quality) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (Exception e) {
			LogUtils.e("CompressImages", e.toString());
		}
	}

	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles until the longer side fits: 4000 x 3000 with limit 1280 gives 2000, then 1000,
		// so the sample is 4 and the result about 1000 x 750.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
