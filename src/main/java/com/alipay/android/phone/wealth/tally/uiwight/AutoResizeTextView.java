/*
 * Shrinks, and optionally regrows, the font so the text plus a fixed 17dp allowance fits the
 * view's inner width. The size captured at construction is both the starting size and the ceiling
 * for growth. setAutoTextSize measures the view from its layout width, then runs at most three
 * shrink steps. When nothing shrank and resizeBig is on, it runs at most three grow steps instead.
 * A global layout listener is registered at init, and setTextAutoResize starts a fit only when the
 * text actually changes.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APTextView;

public class AutoResizeTextView extends APTextView{

    private int maxIterations = 3;
    private boolean resizeBig = true;
    private float maxTextSize;
    private float baseTextSize;


    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        baseTextSize = getPaint().getTextSize();
        maxTextSize = baseTextSize;
        resizeBig = true;
        maxIterations = 3;
        getViewTreeObserver().addOnGlobalLayoutListener(new AutoResizeLayoutListener(this));
    }

    private float getFixTextWidth() {
        // The 17dp is added to the measured text width, so text counts as too wide a little before
        // it reaches the edge.
        float extraPadding = DensityUtil.dip2px(getContext(), 17);
        return TallyUtil.measureTextWidth(getText().toString(), getTextSize()) + extraPadding;
    }

    private float getViewWidth() {
        // An unmeasured view counts as zero wide, and subtracting the padding can make the result
        // negative.
        float width = getMeasuredWidth() > 0 ? getMeasuredWidth() : 0;
        width -= (getPaddingLeft() + getPaddingRight());
        return width;
    }

    public boolean isResizeBig() {
        return resizeBig;
    }

    public void setResizeBig(boolean resizeBig) {
        this.resizeBig = resizeBig;
    }

    public void setTextAutoResize(String text) {
        if (!TextUtils.equals(text, getText())) {
            setText(text);
            setAutoTextSize();
        }
    }

    public void setAutoTextSize() {

        // Layout params must be set before this is called. A wrap-content width returns right
        // after measuring. A match-parent width skips measuring and keeps whatever width was
        // measured before.
        if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            measure(MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.UNSPECIFIED);
            // A wrap-content view sizes itself to its text, so there is no fixed width to fit.
            return;
        } else if (this.getLayoutParams().width > 0) {
            measure(MeasureSpec.makeMeasureSpec(getLayoutParams().width, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
        }

        // With no usable width, the size resets to baseTextSize, the last size a fit chose.
        if (getViewWidth() <= 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            return;
        }
        float viewWidth = getViewWidth();
        float fixTextWidth = getFixTextWidth();

        boolean textChanged = false;
        int numIterations = 0;
        while (fixTextWidth > viewWidth && numIterations < maxIterations) {
            // Scales the size by the overflow ratio: at size 40px, with text 250px and view 200px,
            // this gives 40 / 1.25 = 32px. A change under 1px becomes a 1px step so the loop keeps
            // progressing.
            float targetTextSize = getTextSize() / (fixTextWidth / viewWidth);

            // Check whether we're making any progress
            if (Math.abs(targetTextSize - getTextSize()) < 1) {
                targetTextSize = getTextSize() - 1;
            }

            if (viewWidth != 0) {
                baseTextSize = targetTextSize;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);

            viewWidth = getViewWidth();
            fixTextWidth = getFixTextWidth();
            textChanged = true;
            numIterations++;
        }

        // Increase the text size.
        if (resizeBig && !textChanged) {
            numIterations = 0;
            while (fixTextWidth < viewWidth && numIterations < maxIterations && getTextSize() < maxTextSize) {

                // Grows by the spare-room ratio but never past maxTextSize: at size 30px, with
                // text 160px and view 200px, this gives 37.5px, which stays under a 40px starting
                // size.
                float targetTextSize = viewWidth / fixTextWidth * getTextSize();

                // Check whether we're making any progress
                if (Math.abs(targetTextSize - getTextSize()) < 1) {
                    targetTextSize = getTextSize() + 1;
                }
                targetTextSize = Math.min(maxTextSize, targetTextSize);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
                if (viewWidth > 0) {
                    baseTextSize = targetTextSize;
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);

                viewWidth = getViewWidth();
                fixTextWidth = getFixTextWidth();
                numIterations++;
            }
        }
    }
}
