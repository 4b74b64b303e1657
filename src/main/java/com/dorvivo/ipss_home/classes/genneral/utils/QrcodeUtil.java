/*
 * Encodes text as a QR code bitmap, optionally stamps a logo in its centre, and saves the bitmap
 * as a JPEG file; every failure along the way becomes a false return.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorvivo.ipss_home.classes.genneral.view.zxing.encoding.EncodingHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QrcodeUtil {

    /**
     * Writes a QR code of the content (w x h, logo centred at a fifth of the width when given)
     * as a JPEG to filePath. Returns false when encoding or writing fails.
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is ZXing's highest error correction, which lets the code still decode while
            // the logo covers its centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Quiet-zone margin of one module instead of ZXing's wider default.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            Bitmap bitmap = EncodingHandler.toBitmap(matrix);
            if (logoBm != null) {
                // The logo's width is a fifth of the code width and its height keeps the logo's
                // aspect ratio: a 500-pixel code and a 200x100 logo give size 100 and a 100x50
                // logo, drawn at x 200 and vertically centred.
                int size = widthPix / 5;
                Bitmap logo = Bitmap.createScaledBitmap(logoBm, size, size * logoBm.getHeight() / logoBm.getWidth(), true);
                new Canvas(bitmap).drawBitmap(logo, (widthPix - logo.getWidth()) / 2f, (heightPix - logo.getHeight()) / 2f, null);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // Closes the stream even when compress throws; that exception is still caught
                // below.
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
