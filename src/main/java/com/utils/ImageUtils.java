package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the device snapshot images of the video cache.
 */
public class ImageUtils {

    /**
     * Returns null when the file is missing or is not an image.
     */
    public static Bitmap loadBitmap(String path) {
        // This decodes at full size with no sampling, so a large snapshot costs its full memory.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Saves as JPEG, creating the folder if needed; returns false if the file could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // If mkdirs fails, opening the stream throws and the method returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when encoding fails. The stream is closed in finally either
            // way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            JXILog.e("ImageUtils", "save " + path + " failed: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
