package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The retry cover over an emotion message's picture: it takes the size the picture is shown at
 * (setTargetSize, the same size the binder gives the picture and the gif), so it covers the
 * picture exactly; until a size is set it measures as a plain relative layout.
 */
public class FitParentLayout extends RelativeLayout {
    private int targetWidth;
    private int targetHeight;

    public FitParentLayout(Context context) {
        super(context);
    }

    public FitParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitParentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetWidth > 0 && targetHeight > 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
