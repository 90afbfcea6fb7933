package com.alipay.android.phone.wallet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.DrawCoreTypes;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.wallet.minizxing.WriterException;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code or a CODE 128 barcode of a text: set the look (padding, centre avatar, colour,
 * error correction, charset, rotation, the text under a barcode) and draw it into an ImageView or
 * a bitmap. The code's modules come from the zxing encoder.
 */
public class CodeBuilder {

    private static final String TAG = "CodeBuilder";
    /** barcode display text that draws no text under the barcode */
    public static final String DONT_DRAW_TEXT = "DONT_DRAW_TEXT";
    private static final int DEFAULT_SIZE = 400;

    private final String data;
    private final BarcodeFormat format;
    private int padding;
    private Bitmap avatar;
    private String barcodeDisplayText;
    private DrawCoreTypes coreType = DrawCoreTypes.DrawCoreType_Drawable;
    private ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.M;
    private boolean mixedMode = true;
    private int hintWidth;
    private int hintHeight;
    private String charSet;
    private boolean forceNoPadding;
    private boolean rotate;
    private int codeColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;

    public CodeBuilder(String data, BarcodeFormat format) {
        this.data = data;
        this.format = format;
    }

    public CodeBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public CodeBuilder setAvatar(Bitmap avatar) {
        this.avatar = avatar;
        return this;
    }

    public CodeBuilder setBarcodeDisplayText(String text) {
        this.barcodeDisplayText = text;
        return this;
    }

    public CodeBuilder setCoreType(DrawCoreTypes coreType) {
        this.coreType = coreType;
        return this;
    }

    public CodeBuilder setErrorCorrectionLevel(ErrorCorrectionLevel level) {
        this.errorCorrectionLevel = level;
        return this;
    }

    /** Whether the text may be encoded in mixed modes (kept with the code's hints). */
    public CodeBuilder setMixedMode(boolean mixedMode) {
        this.mixedMode = mixedMode;
        return this;
    }

    public CodeBuilder setHintSize(int width, int height) {
        this.hintWidth = width;
        this.hintHeight = height;
        return this;
    }

    public CodeBuilder setCharSet(String charSet) {
        this.charSet = charSet;
        return this;
    }

    /** Drops the code's own quiet zone; only the padding stays around it. */
    public CodeBuilder setForceNoPadding() {
        this.forceNoPadding = true;
        return this;
    }

    /** Draws a barcode turned by 90 degrees (for a tall view). */
    public CodeBuilder setRotate(boolean rotate) {
        this.rotate = rotate;
        return this;
    }

    public CodeBuilder setCodeColor(int color) {
        this.codeColor = color;
        return this;
    }

    public CodeBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * Draws the code into the view, at the hint size, else the view's size, else the size of its
     * layout params; a drawable core lets the view scale it.
     */
    public void genCodeToImageView(ImageView view) {
        if (view == null) {
            return;
        }
        int width = hintWidth;
        int height = hintHeight;
        if (width <= 0 || height <= 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
        if (width <= 0 || height <= 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.width > 0 && params.height > 0) {
                width = params.width;
                height = params.height;
            }
        }
        if (width <= 0 || height <= 0) {
            width = DEFAULT_SIZE;
            height = format == BarcodeFormat.QR_CODE ? DEFAULT_SIZE : DEFAULT_SIZE / 3;
            if (rotate) {
                int t = width;
                width = height;
                height = t;
            }
        }
        Bitmap bitmap = createBitmap(width, height);
        if (bitmap == null) {
            return;
        }
        if (coreType == DrawCoreTypes.DrawCoreType_Drawable) {
            view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    /** The code as a bitmap of the given size, null when it cannot be encoded. */
    public Bitmap createBitmap(int width, int height) {
        try {
            return encode(data, format, width, height, errorCorrectionLevel, charSet, forceNoPadding, padding,
                    avatar, codeColor, backgroundColor, barcodeDisplayText, rotate);
        } catch (WriterException e) {
            LoggerFactory.getTraceLogger().error(TAG, "encode failed: " + format, e);
            return null;
        }
    }

    /**
     * Encodes data and draws it: the modules in codeColor on backgroundColor, inside padding
     * pixels, a QR code's avatar in the middle (a fifth of the code), a barcode's text (its data
     * unless text is given; none for DONT_DRAW_TEXT) under it.
     */
    static Bitmap encode(String data, BarcodeFormat format, int width, int height, ErrorCorrectionLevel level,
                         String charSet, boolean noQuietZone, int padding, Bitmap avatar, int codeColor,
                         int backgroundColor, String text, boolean rotate) throws WriterException {
        if (TextUtils.isEmpty(data) || format == null || width <= 0 || height <= 0) {
            throw new WriterException("nothing to encode");
        }
        int outWidth = rotate ? height : width;
        int outHeight = rotate ? width : height;
        padding = Math.max(0, Math.min(padding, Math.min(outWidth, outHeight) / 4));
        String drawText = null;
        if (format == BarcodeFormat.CODE_128 && !DONT_DRAW_TEXT.equals(text)) {
            drawText = text == null ? data : text;
        }
        int textHeight = drawText == null ? 0 : Math.max(12, outHeight / 6);
        int codeWidth = outWidth - 2 * padding;
        int codeHeight = outHeight - 2 * padding - textHeight;
        if (codeWidth <= 0 || codeHeight <= 0) {
            throw new WriterException("size too small");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        if (format == BarcodeFormat.QR_CODE) {
            hints.put(EncodeHintType.ERROR_CORRECTION, toZxing(level == null ? ErrorCorrectionLevel.M : level));
            hints.put(EncodeHintType.MARGIN, noQuietZone ? 0 : 1);
        } else {
            hints.put(EncodeHintType.MARGIN, noQuietZone ? 0 : 4);
        }
        if (!TextUtils.isEmpty(charSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, charSet);
        } else if (format == BarcodeFormat.QR_CODE) {
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(data, format == BarcodeFormat.QR_CODE
                    ? com.google.zxing.BarcodeFormat.QR_CODE : com.google.zxing.BarcodeFormat.CODE_128,
                    codeWidth, codeHeight, hints);
        } catch (Exception e) {
            throw new WriterException(e);
        }
        int[] pixels = new int[outWidth * outHeight];
        java.util.Arrays.fill(pixels, backgroundColor);
        int mw = Math.min(matrix.getWidth(), codeWidth);
        int mh = Math.min(matrix.getHeight(), codeHeight);
        for (int y = 0; y < mh; y++) {
            int row = (y + padding) * outWidth + padding;
            for (int x = 0; x < mw; x++) {
                if (matrix.get(x, y)) {
                    pixels[row + x] = codeColor;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, outWidth, 0, 0, outWidth, outHeight);
        if ((avatar != null && format == BarcodeFormat.QR_CODE) || drawText != null) {
            Canvas canvas = new Canvas(bitmap);
            if (avatar != null && format == BarcodeFormat.QR_CODE) {
                int side = Math.min(codeWidth, codeHeight) / 5;
                int left = padding + (codeWidth - side) / 2;
                int top = padding + (codeHeight - side) / 2;
                canvas.drawBitmap(avatar, null, new Rect(left, top, left + side, top + side),
                        new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            if (drawText != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(codeColor);
                paint.setTextSize(textHeight * 0.8f);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(drawText, outWidth / 2f, outHeight - padding - textHeight * 0.2f, paint);
            }
        }
        if (rotate) {
            Matrix turn = new Matrix();
            turn.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, outWidth, outHeight, turn, true);
        }
        return bitmap;
    }

    private static com.google.zxing.qrcode.decoder.ErrorCorrectionLevel toZxing(ErrorCorrectionLevel level) {
        return com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.valueOf(level.name());
    }
}
