package com.alipay.mobile.alipassapp.biz.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws the codes of a pass: a QR code or a Code 128 barcode, black on white. Returns null when
 * the content is empty or cannot be encoded.
 */
public final class BitmapGenerator {
    private static final int QR_SIZE = 400;
    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 160;

    private BitmapGenerator() {
    }

    public static Bitmap createQrCode(String content, String charset) {
        return encode(content, charset, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
    }

    /** Declares what the code writers may throw, as the callers that run it in the background expect. */
    public static Bitmap createQrBitmap(String content, String charset)
            throws com.alipay.android.phone.wallet.minizxing.WriterException, java.io.UnsupportedEncodingException {
        return createQrCode(content, charset);
    }

    /** Declares what the code writer may throw, as the member card page that runs it in the background expects. */
    public static Bitmap createBarcode(String content) throws com.alipay.android.phone.wallet.minizxing.WriterException {
        return createBarcodeBitmap(content);
    }

    public static Bitmap createBarcodeBitmap(String content) {
        return encode(content, null, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT);
    }

    private static Bitmap encode(String content, String charset, BarcodeFormat format, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, TextUtils.isEmpty(charset) ? "UTF-8" : charset);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
