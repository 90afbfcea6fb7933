package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scales its image to the view's width and keeps the top: what does not fit is cut at the bottom.
 */
public class FitTopImageView extends ImageView {
    public FitTopImageView(Context context) {
        this(context, null);
    }

    public FitTopImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitTopImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            float scale = (float) (r - l) / drawable.getIntrinsicWidth();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
