package com.renvilia.darling.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files for the camera, crop and upload.
 */
public class FileImageUtlis {

    /**
     * A new empty file name under the cache folder "tmpImages".
     */
    public static File createImgFile(Context context) {
        // When external storage is unavailable, the internal cache is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "tmpImages");
        dir.mkdirs();
        // This only names the file and creates nothing. The nanoTime suffix makes two names in the
        // same millisecond less likely to collide.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg");
    }

    /**
     * The file path of a picked gallery image, read from its DATA column; null when the provider
     * gives no row or no such column.
     */
    public static String queryImagePath(Context context, Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // query can return null. A cursor that was opened is closed once it has been read.
        Cursor c = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        String picturePath = null;
        if (c != null) {
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(filePathColumn[0]);
                if (columnIndex >= 0) {
                    picturePath = c.getString(columnIndex);
                }
            }
            c.close();
        }
        return picturePath;
    }

    public static Uri getImagUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Writes the bitmap as JPEG into the file and returns the file; a null bitmap writes nothing.
     */
    public static File bitmapTofile(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return file;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps detail at the cost of size. A write error is only logged, so the
            // returned file may be missing, empty or partial.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.e("FileImageUtlis", e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }
}
