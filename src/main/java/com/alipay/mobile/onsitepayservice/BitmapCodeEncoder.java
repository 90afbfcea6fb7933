package com.alipay.mobile.onsitepayservice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a pay code: a QR code (square, length wide) or a CODE 128 bar code (length wide, a third
 * of it high), black on backColor with padding modules of margin; a logo is drawn in the middle
 * of a QR code. Null when the code can't be drawn.
 */
final class BitmapCodeEncoder {
    private static final String TAG = "BitmapCodeEncoder";
    private static final int BLACK = 0xFF000000;

    static Bitmap encode(String code, BarcodeFormat format, int backColor, int length, int padding, Bitmap logo) {
        if (code == null || code.length() == 0 || length <= 0) {
            return null;
        }
        boolean qr = format == BarcodeFormat.QR_CODE;
        int width = length;
        int height = qr ? length : length / 3;
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, padding);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(code,
                    qr ? com.google.zxing.BarcodeFormat.QR_CODE : com.google.zxing.BarcodeFormat.CODE_128,
                    width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            CachedLogger.error(TAG, "encode failed", e);
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? BLACK : backColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (qr && logo != null) {
            int size = w / 5;
            int left = (w - size) / 2;
            int top = (h - size) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        }
        return bitmap;
    }
}
