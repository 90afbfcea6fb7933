/*
 * A frame layout that sizes itself to a fixed ratio set in XML. onMeasure uses the width-to-height
 * ratio when a width is available, falls back to the height-to-width ratio when a height is
 * available, and otherwise measures normally.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUFrameLayout;

public class RatioSpecifiedFrameLayout extends AUFrameLayout {
    private float widthHeightRatio = -1;
    private float heightWidthRatio = -1;
    public RatioSpecifiedFrameLayout(Context context) {
        this(context, null);
    }

    public RatioSpecifiedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioSpecifiedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.RatioSpecifiedFrameLayout, defStyleAttr, 0);
        // -1 means unset. Any value of 0 or less disables that ratio.
        widthHeightRatio = typedArray .getFloat(R.styleable.RatioSpecifiedFrameLayout_width_height_ratio , -1);
        heightWidthRatio = typedArray .getFloat(R.styleable.RatioSpecifiedFrameLayout_height_width_ratio , -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthHeightRatio > 0 && widthSize > 0){
            // The incoming mode is ignored, and both sizes become EXACTLY. Width 300 with ratio
            // 1.5 gives height 200; fractional results are truncated.
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec((int) (widthSize/widthHeightRatio),MeasureSpec.EXACTLY));
        } else if (heightWidthRatio > 0 && heightSize > 0){
            // Width is height divided by heightWidthRatio, so height 200 with ratio 2 gives width
            // 100.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (heightSize/heightWidthRatio),MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec.EXACTLY));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
