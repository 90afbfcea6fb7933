package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

/**
 * An image view cut to a circle: the image is drawn through a mask (createMask, a circle of the
 * view's size; a subclass may give another shape).
 */
public class AUCircleImageView extends AUImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mask;

    {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public AUCircleImageView(Context context) {
        super(context);
    }

    public AUCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The mask of the view's size (longSide the width, shortSide the height): opaque is shown. */
    public Bitmap createMask(int longSide, int shortSide) {
        Bitmap bitmap = Bitmap.createBitmap(longSide, shortSide, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        canvas.drawCircle(longSide / 2f, shortSide / 2f, Math.min(longSide, shortSide) / 2f, paint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        if (mask == null || mask.getWidth() != width || mask.getHeight() != height) {
            mask = createMask(width, height);
        }
        int saved = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, (width - mask.getWidth()) / 2f, (height - mask.getHeight()) / 2f, maskPaint);
        canvas.restoreToCount(saved);
    }
}
