package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.phone.o2o.o2ocommon.R;

/**
 * An image whose height follows its width: height = width * aspectRatio (the layout's
 * aspectRatio, or setAspectRatio). A ratio of 0 or less measures as a plain image.
 */
public class O2ORatioImageView extends ImageView {
    private float aspectRatio = 0;

    public O2ORatioImageView(Context context) {
        this(context, null);
    }

    public O2ORatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.O2ORatioImageView);
            aspectRatio = a.getFloat(R.styleable.O2ORatioImageView_aspectRatio, 0);
            a.recycle();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * aspectRatio));
        }
    }
}
