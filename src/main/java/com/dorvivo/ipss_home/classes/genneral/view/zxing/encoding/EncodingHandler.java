/*
 * Turns text into a QR code bitmap with ZXing. createQRCode encodes the text into a BitMatrix at
 * the requested size, and toBitmap paints one pixel for each matrix cell.
 */
package com.dorvivo.ipss_home.classes.genneral.view.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class EncodingHandler {

    /** Square black-on-white QR code of the text (UTF-8); null when it cannot be encoded. */
    public static Bitmap createQRCode(String str, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The quiet zone is one module wide instead of ZXing's default of four, so more of the
        // bitmap goes to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // Width and height are both size, so the result is square, and ZXing scales the
            // modules to fill it.
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
            return toBitmap(matrix);
        } catch (WriterException e) {
            return null;
        }
    }

    /** The matrix as a bitmap, set modules black, the rest white. */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major layout: cell (x, y) goes to index y*w+x, which matches the setPixels
                // call below with stride w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
