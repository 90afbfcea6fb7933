/*
 * An image view whose height is locked to its width divided by an aspect ratio. The ratio is one
 * static value shared by all instances. It is loaded from the disk cache at construction while
 * unknown, recomputed from each bitmap set on any instance, and saved back to disk when it
 * changes. Because of this, a new footer can be sized correctly before its image arrives.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alipay.android.render.engine.service.DiskCacheUtil;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.mobile.antui.basic.AUImageView;

/**
 * 底部图片
 */
public class FooterImageView extends AUImageView {
    public static final String TAG_FOOTER_DISPLAY = "FooterDisplay";

    /**
     * A value of 0 or less means the ratio is unknown, and onMeasure then falls back to normal
     * measuring.
     */
    private static float aspectRatio = 0;

    public FooterImageView(Context context) {
        this(context, null);
    }

    public FooterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // If the cache also returns a value of 0 or less, the next construction tries the cache
        // again.
        if (aspectRatio <= 0) {
            aspectRatio = DiskCacheUtil.getFooterRatio();
        }

        // FIT_XY stretches the image to fill the box that onMeasure computes from the ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    private void updateAspectRatio() {
        Drawable drawable = getDrawable();
        // Drawables that are not bitmaps leave the shared ratio as it is.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                final float temp = (float) bitmap.getWidth() / bitmap.getHeight();
                // The ratio is rounded to two decimals. For example, a 1080x421 bitmap gives
                // 2.5653, Math.round(256.53) is 257, and the result is 2.57. A 750x250 bitmap
                // gives 3.0.
                float keepTwoDecimalPoint = (float) (Math.round(temp * 100) * 0.01);
                if (keepTwoDecimalPoint != aspectRatio) {
                    LoggerUtils.info(TAG_FOOTER_DISPLAY, "Ratio different," + "from:" + aspectRatio + "to:" + keepTwoDecimalPoint);
                    aspectRatio = keepTwoDecimalPoint;
                    // The layout is requested again so that onMeasure recomputes the height with
                    // the new ratio.
                    requestLayout();
                    DiskCacheUtil.saveFooterRatio(keepTwoDecimalPoint);
                } else {
                    LoggerUtils.info(TAG_FOOTER_DISPLAY, "Ratio same," + "do nothing.");
                }
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 1080 and ratio 2.57 give an exact height of (int) 420.23, which is
        // 420. A spec width of 0 uses the parent's specs unchanged.
        if (aspectRatio > 0 && specWidth > 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (specWidth / aspectRatio), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        // All three image setters refresh the ratio after the image has been applied, so
        // getDrawable already returns the new image.
        updateAspectRatio();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        updateAspectRatio();
    }


    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        updateAspectRatio();
    }
}
