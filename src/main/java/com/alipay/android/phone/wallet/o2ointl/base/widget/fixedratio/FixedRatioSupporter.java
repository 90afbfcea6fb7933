/*
 * Keeps a width-to-height ratio for a host view and uses it to turn one exact dimension into the
 * other during measuring. Each host forwards onMeasure to measureView, which rewrites the specs,
 * calls the host's superclass measuring through ViewSupporter, then compares the measured size
 * with that of the previous pass to notify the SizeChangedListener. setVisibility reports a switch
 * to GONE to the same listener. The ratio comes from a "w:h" string attribute or the float
 * setters, and any part that is not positive turns the ratio off.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StyleableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.widget.SizeChangedListener;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * 自适应高度的帮助类，TODO maxWidth，maxHeight属性支持
 */
public class FixedRatioSupporter {
    /**
     * Implemented by each host view so the supporter can reach the host's superclass onMeasure and
     * setVisibility without re-entering the overridden methods.
     */
    public interface ViewSupporter {
        FixedRatioSupporter getFixedRatioSupporter();

        void viewOnMeasure(final int widthMeasureSpec, final int heightMeasureSpec);

        void viewSetVisibility(final int visibility);
    }

    /**
     * Width divided by height; 0 whenever fixedRatioEnabled is false.
     */
    private float aspectRatio;
    private boolean fixedRatioEnabled;
    private View view;
    private ViewSupporter viewSupporter;
    private SizeChangedListener sizeChangedListener;

    public FixedRatioSupporter(final View v, final ViewSupporter vs) {

        view = v;
        viewSupporter = vs;
    }

    public float getAspectRatio() {

        return aspectRatio;
    }

    public void initAttrs(final Context context, final AttributeSet attrs, final @StyleableRes int[] attrsStyle, final int ratioIndex) {

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, attrsStyle);
            setRatio(a.getString(ratioIndex));
            a.recycle();
        }
    }

    public boolean isFixedRatioEnabled() {

        return fixedRatioEnabled;
    }

    public void measureView(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Size from the previous measure pass, kept to detect a change after measuring.
        int originalWidth = view.getMeasuredWidth();
        int originalHeight = view.getMeasuredHeight();
        int measureSpecWidth = widthMeasureSpec;
        int measureSpecHeight = heightMeasureSpec;

        if (fixedRatioEnabled) {
            final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

            // Only when exactly one side is EXACTLY; if both or neither are, the specs pass
            // through unchanged.
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
                // Example: exact width 301 at ratio 1.5 gives 200.67, truncated to 200; AT_MOST
                // then caps it at heightSize, and UNSPECIFIED keeps 200.
                int exactHeight = (int) (widthSize / aspectRatio);
                int unspecifiedHeight = exactHeight;
                if (heightMode == View.MeasureSpec.AT_MOST) {
                    unspecifiedHeight = Math.min(exactHeight, heightSize);
                }
                measureSpecWidth = widthMeasureSpec;
                measureSpecHeight = View.MeasureSpec.makeMeasureSpec(unspecifiedHeight, View.MeasureSpec.EXACTLY);
            } else if (heightMode == View.MeasureSpec.EXACTLY && widthMode != View.MeasureSpec.EXACTLY) {
                // Example: exact height 200 at ratio 1.5 gives width 300; an AT_MOST width of 250
                // makes it 250, so the parent's limit wins over the ratio.
                int exactWidth = (int) (heightSize * aspectRatio);
                int unspecifiedWidth = exactWidth;
                if (widthMode == View.MeasureSpec.AT_MOST) {
                    unspecifiedWidth = Math.min(exactWidth, widthSize);
                }
                measureSpecWidth = View.MeasureSpec.makeMeasureSpec(unspecifiedWidth, View.MeasureSpec.EXACTLY);
                measureSpecHeight = heightMeasureSpec;
            }
        }

        // Runs in every case, ratio or not, so the host always sets its measured dimension.
        viewSupporter.viewOnMeasure(measureSpecWidth, measureSpecHeight);

        if(sizeChangedListener != null) {
            int newWidth = view.getMeasuredWidth();
            int newHeight = view.getMeasuredHeight();
            if(newWidth != originalWidth || newHeight != originalHeight) {
                // Arguments are new width and height first, then the sizes from before this pass.
                sizeChangedListener.onSizeChanged(view, newWidth, newHeight, originalWidth, originalHeight);
            }
        }
    }

    public void setRatio(final float ratio) {
        setRatio(ratio, 1f);
    }

    public void setRatio(final float ratioWidth, final float ratioHeight) {
        float ratioWidthPositive = Math.max(ratioWidth, 0f);
        float ratioHeightPositive = Math.max(ratioHeight, 0f);
        // Negative values are clamped to 0, so either side at or below 0 disables the ratio; 16
        // and 9 give about 1.78.
        fixedRatioEnabled = ratioWidthPositive > 0f && ratioHeightPositive > 0f;
        float newRatio = fixedRatioEnabled ? ratioWidthPositive / ratioHeightPositive : 0f;
        // A relayout is requested only when the value really changes, including a switch to off
        // (0).
        if (newRatio != aspectRatio) {
            aspectRatio = newRatio;
            view.requestLayout();
        }
    }

    /**
     * Parses "w:h": " 4:3 " is trimmed to 4 and 3, parts after the second are ignored, and empty
     * text or text without a colon turns the ratio off.
     */
    public void setRatio(final String ratio) {
        if (TextUtils.isEmpty(ratio)) {
            setRatio(0f, 0f);
            return;
        }

        String rawRatio = ratio.trim();
        String[] ratios = rawRatio.split(":");
        if (ratios.length < 2) {
            setRatio(0f, 0f);
            return;
        }

        try {
            final float ratioWidth = Float.parseFloat(ratios[0]);
            final float ratioHeight = Float.parseFloat(ratios[1]);
            setRatio(ratioWidth, ratioHeight);
        } catch (Exception e) {
            LogCatLog.e("FixedRatioSupporter", e);
        }
    }

    public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    /**
     * Must run before the host applies the new visibility, since it reads the current one; it
     * passes the last measured size first and 0,0 as the second pair.
     */
    public void setVisibility(final int visibility) {
        int oldVisibility = view.getVisibility();
        if(sizeChangedListener != null && oldVisibility != View.GONE && visibility == View.GONE) {
            sizeChangedListener.onSizeChanged(view, view.getMeasuredWidth(), view.getMeasuredHeight(), 0, 0);
        }
    }
}
