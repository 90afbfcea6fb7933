/*
 * An image view that scales its drawable so its height exactly fills the padded content height,
 * keeps the aspect ratio and centers it horizontally, recomputing the image matrix on every frame
 * change.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.mobile.antui.basic.AUImageView;

public class FixHeightImageView extends AUImageView {

    public FixHeightImageView(Context context) {
        this(context, null);
    }

    public FixHeightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type makes the view draw with the matrix built in setFrame instead of
        // scaling the image itself.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(final int l, final int t, final int r, final int b) {
        boolean changed = super.setFrame(l, t, r, b);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            final int d_w = drawable.getIntrinsicWidth();
            final int d_h = drawable.getIntrinsicHeight();
            if (d_w <= 0 || d_h <= 0) {
                return changed;
            }
            int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int maxHeight = getHeight() - getPaddingTop() - getPaddingBottom();

            if (maxWidth > 0 && maxHeight > 0) {
                float scale;
                final Matrix matrix = new Matrix();
                // Example: a 300x100 content box and a 50x20 drawable give scale 5, scaled width
                // 250 and x offset (300-250)/2 = 25; a drawable wider than the box gets a negative
                // offset and is cropped evenly on both sides.
                scale = (float) maxHeight / (float) d_h;
                matrix.postScale(scale, scale);
                matrix.postTranslate((maxWidth - d_w * scale) / 2F, 0);
                setImageMatrix(matrix);
            }
        }
        return changed;
    }
}
