/*
 * Shows a horizontal row of dot ImageViews, one marked as selected. setCount builds the dots, or
 * reuses them when the count is unchanged, and setSelection swaps drawables between two dots. The
 * dot drawables are rebuilt only in setCount and renderIndicator, so the color, size and interval
 * setters take effect only at the next of those calls.
 */
package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

public class O2OIndicatorView extends LinearLayout {
    /**
     * -1 means no dot is selected; any selection outside 0..count-1 leaves every dot in the normal
     * look.
     */
    private int  selectedIndex    = -1;
    private int  normalColor      = 0xCCCCCC;
    private int  selectedColor    = 0x808080;
    /**
     * Sizes and spacing are in dp and are converted with CommonUtils.dp2Px when the drawables are
     * built.
     */
    private float normalSize      = 5.5f;
    private float selectedSize    = 5.5f;
    private float indicatorInterval = 8.33f;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public O2OIndicatorView(Context context) {
        super(context);
        reset();
    }

    public O2OIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    /**
     * The intrinsic size set here is what gives wrap_content ImageViews the dot size.
     */
    private static Drawable createDotDrawable(int color, float size) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        dot.setUseLevel(false);
        dot.setSize(CommonUtils.dp2Px(size), CommonUtils.dp2Px(size));
        return dot;
    }

    private void reset()
    {
        selectedIndex = -1;
        this.setOrientation(HORIZONTAL);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Casts every child to ImageView and its params to LinearLayout.LayoutParams. Only children
     * after the first get a left margin, so spacing falls only between dots.
     */
    public void renderIndicator() {
        int interval = CommonUtils.dp2Px(indicatorInterval);

        normalDrawable = createDotDrawable(normalColor, normalSize);
        selectedDrawable = createDotDrawable(selectedColor, selectedSize);

        // Render indicator views from 0-childCount
        for (int iView = 0; iView < getChildCount(); iView++) {
            ImageView indicator = (ImageView)getChildAt(iView);

            if (iView > 0) {
                LayoutParams params = (LayoutParams)indicator.getLayoutParams();
                params.setMargins(interval, 0, 0, 0);
                indicator.setLayoutParams(params);
            }

            if (iView == selectedIndex) {
                indicator.setImageDrawable(selectedDrawable);
            } else {
                indicator.setImageDrawable(normalDrawable);
            }
        }
    }

    /**
     * A call with count 3 and selection 1 builds three dots with left margins 0, interval and
     * interval, and the middle dot selected.
     */
    public void setCount(int count, int selection) {
        selectedIndex = selection;

        if (count == getChildCount()) {
            renderIndicator();
        } else {
            int interval = CommonUtils.dp2Px(indicatorInterval);
            normalDrawable = createDotDrawable(normalColor, normalSize);
            selectedDrawable = createDotDrawable(selectedColor, selectedSize);
            removeAllViews();
            for (int iView = 0; iView < count; iView++) {

                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;

                if (iView > 0) {
                    params.setMargins(interval, 0, 0, 0);
                }

                ImageView indicator = new ImageView(getContext());
                if (iView == selectedIndex) {
                    indicator.setImageDrawable(selectedDrawable);
                } else {
                    indicator.setImageDrawable(normalDrawable);
                }

                addView(indicator, iView, params);
            }
        }
    }

    public void setIndicatorColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void setIndicatorInterval(float interval) {
        indicatorInterval = interval;
    }

    public void setIndicatorSize(float normalSize, float selectedSize) {
        this.normalSize = normalSize;
        this.selectedSize = selectedSize;
    }

    /**
     * Out-of-range indexes are ignored; when selectedIndex is -1, getChildAt returns null, so no
     * old dot is reset.
     */
    public void setSelection(int index) {
        if (index >= 0 && index < getChildCount()) {
            ImageView currentIndicator = (ImageView)getChildAt(selectedIndex);
            if (currentIndicator != null) {
                currentIndicator.setImageDrawable(normalDrawable);
            }
            ImageView indicator = (ImageView)getChildAt(index);
            if (indicator != null) {
                indicator.setImageDrawable(selectedDrawable);
                selectedIndex = index;
            }
        }
    }
}
