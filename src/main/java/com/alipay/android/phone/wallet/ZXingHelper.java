package com.alipay.android.phone.wallet;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.wallet.minizxing.WriterException;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

/**
 * One-call code drawing: a QR code or CODE 128 barcode of a text as a bitmap, or drawn into an
 * ImageView (through CodeBuilder's encoder).
 */
public class ZXingHelper {

    private static final String TAG = "ZXingHelper";

    /** The code as a bitmap (null when it cannot be encoded); a barcode shows its text under it. */
    public static Bitmap createCodeBitmap(String content, BarcodeFormat format, int bgColor, int width, int height,
                                          ErrorCorrectionLevel level, Bitmap avatar, int codeColor) {
        return createCodeBitmap(content, format, bgColor, width, height, level, avatar, codeColor, null);
    }

    /** As above; text is shown under a barcode in place of its content, none for "DONT_DRAW_TEXT". */
    public static Bitmap createCodeBitmap(String content, BarcodeFormat format, int bgColor, int width, int height,
                                          ErrorCorrectionLevel level, Bitmap avatar, int codeColor, String text) {
        try {
            return CodeBuilder.encode(content, format, width, height, level, null, false, 0, avatar, codeColor,
                    bgColor, text, false);
        } catch (WriterException e) {
            LoggerFactory.getTraceLogger().error(TAG, "createCodeBitmap failed", e);
            return null;
        } catch (OutOfMemoryError e) {
            LoggerFactory.getTraceLogger().error(TAG, "createCodeBitmap out of memory");
            return null;
        }
    }

    /**
     * Draws the code into the view at the view's size, padding pixels inside its border, turned by
     * 90 degrees when rotate is set.
     */
    public static Bitmap genCodeToImageView(String content, BarcodeFormat format, int padding, ImageView view,
                                            boolean rotate, Bitmap avatar, int codeColor) {
        return genCodeToImageView(content, format, padding, view, rotate, avatar, codeColor, null, null);
    }

    /**
     * As above, with the text under a barcode and render options (the code's colours:
     * "codeColor"/"bgColor" as colour strings; others are kept by the caller).
     */
    public static Bitmap genCodeToImageView(String content, BarcodeFormat format, int padding, ImageView view,
                                            boolean rotate, Bitmap avatar, int codeColor, String text,
                                            Map<String, String> renderOption) {
        int bgColor = Color.WHITE;
        if (renderOption != null) {
            codeColor = parseColor(renderOption.get("codeColor"), codeColor);
            bgColor = parseColor(renderOption.get("bgColor"), bgColor);
        }
        CodeBuilder builder = new CodeBuilder(content, format).setPadding(padding).setRotate(rotate)
                .setAvatar(avatar).setCodeColor(codeColor).setBackgroundColor(bgColor)
                .setBarcodeDisplayText(text);
        return draw(builder, view, 0, 0);
    }

    /** Draws a code of width x height pixels into the view and returns it (null on failure). */
    public static Bitmap genCodeToImageView(String content, BarcodeFormat format, int padding, ImageView view,
                                            boolean rotate, int width, int height, ErrorCorrectionLevel level,
                                            Bitmap avatar, int codeColor) {
        CodeBuilder builder = new CodeBuilder(content, format).setPadding(padding).setRotate(rotate)
                .setAvatar(avatar).setCodeColor(codeColor).setErrorCorrectionLevel(level);
        return draw(builder, view, width, height);
    }

    private static Bitmap draw(CodeBuilder builder, ImageView view, int width, int height) {
        if (view == null) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
        if (width <= 0 || height <= 0) {
            builder.genCodeToImageView(view);
            return null;
        }
        Bitmap bitmap = builder.createBitmap(width, height);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        return bitmap;
    }

    private static int parseColor(String value, int def) {
        if (value == null || value.length() == 0) {
            return def;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
