/*
 * Turns a string into a QR code bitmap of the given size and shows it in an ImageView. ZXing
 * encodes the text into a bit matrix. Each set module becomes an opaque black pixel and each clear
 * one an opaque white pixel, and the pixel array becomes an ARGB_8888 bitmap.
 */
package com.renvilia.darling.parent.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renvilia.darling.ui.utils.LogUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text as a black-on-white QR code into an ImageView.
 */
public class CreateQRImageTest {

    // Leaves the view as it is when there is no text.
    public static void createQRImage(String content, ImageView view, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8, so text outside ASCII, such as Chinese, is encoded as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A border of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: with width 200, the pixel at x 5, y 2 lands at 2 * 200 + 5
                    // = 405.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because each row in the array is exactly width pixels long.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            view.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding error only a log line is written, and the view keeps its previous
            // image.
            LogUtils.e("CreateQRImageTest", e.toString());
        }
    }
}
