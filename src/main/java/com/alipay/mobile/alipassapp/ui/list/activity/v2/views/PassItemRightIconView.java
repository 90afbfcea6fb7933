/*
 * Image view for the right-hand icon of a pass item. When a height-to-width ratio has been set and
 * the parent offers a positive height, it measures to an exact size taken from a styled height
 * attribute.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.mobile.alipassapp.R;

public class PassItemRightIconView extends ImageView {

    /**
     * Both fields start at -1, meaning unset. With hwRatio at -1, onMeasure falls back to normal
     * ImageView measuring.
     */
    private float hwRatio = -1;
    private float fixedHeight = -1;

    public PassItemRightIconView(Context context) {
        this(context, null);
    }

    public PassItemRightIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassItemRightIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PassItemRightIconView, defStyleAttr, 0);
        // Reads the height_width_ratio_height dimension in pixels, keeping -1 when the attribute
        // is absent.
        fixedHeight = typedArray.getDimension(R.styleable.PassItemRightIconView_height_width_ratio_height, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (!(hwRatio > 0 && heightSize > 0)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Width is the height divided by the ratio. With fixedHeight 40 and hwRatio 0.5, width is
        // (int)(40 / 0.5) = 80, and both specs become EXACTLY.
        int height = (int) fixedHeight;
        int width = (int) (height / hwRatio);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Requests a new layout only when the ratio actually changes, so rebinding the same ratio
     * causes no extra layout pass.
     */
    public void setHWRatio(float hwRatio) {
        if (this.hwRatio != hwRatio) {
            this.hwRatio = hwRatio;
            requestLayout();
        }
    }
}
