/*
 * An image view that derives its height from its width, or its width from its height, using a
 * ratio read from XML attributes. The width-to-height ratio can also be changed at runtime. When
 * no usable ratio applies, it measures like its parent class.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.antui.basic.AURoundImageView;

/**
 * 支持设置宽高比的图片View
 */
public class RatioImageView extends AURoundImageView {

    /**
     * -1 means unset; any value of zero or less disables that ratio.
     */
    private float widthHeightRatio = -1;

    private float heightWidthRatio = -1;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.RatioImageView, defStyleAttr, 0);
        widthHeightRatio = a.getFloat(R.styleable.RatioImageView_width_height_ratio, -1);
        heightWidthRatio = a.getFloat(R.styleable.RatioImageView_height_width_ratio, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The width-to-height ratio is checked first and wins when both are set. For example, a
        // width of 300 with a ratio of 1.5 gives a height of 200, and both specs become EXACTLY. A
        // spec size of 0 falls through to the next case.
        if (widthHeightRatio > 0 && widthSize > 0) {
            heightSize = (int) (widthSize / widthHeightRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (heightWidthRatio > 0 && heightSize > 0) {
            // heightSize divided by heightWidthRatio: a height of 200 with a ratio of 0.5 gives a
            // width of 400.
            widthSize = (int) (heightSize / heightWidthRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Requests layout only when the value changes. A value of zero or less turns the width ratio
     * off, letting the height ratio apply.
     */
    public void setWHRation(float widthHeightRation) {
        if (this.widthHeightRatio != widthHeightRation) {
            this.widthHeightRatio = widthHeightRation;
            requestLayout();
        }
    }
}
