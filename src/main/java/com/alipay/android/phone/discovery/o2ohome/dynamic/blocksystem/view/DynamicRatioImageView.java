/*
 * An ImageView whose measured height is its width times a ratio taken from XML attributes, for
 * building grids in layouts. readAttributes sets ratio and, when a column count is given, a
 * per-item width cap. It does nothing without attributes, so code-only construction leaves ratio
 * at 0. onMeasure then uses these values, falling back to the normal ImageView measure when no
 * positive ratio is set or the width is unspecified.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

/**
 *
 * 在layout中使用，规定一个总的列数和间距，快速构建九宫格
 */
public class DynamicRatioImageView extends ImageView {
    /**
     * Height-to-width factor; the default 0 turns the custom measuring off.
     */
    private float ratio = 0;
    private int itemWidth = 0;// 按列数和间距计算出的单项宽度

    public DynamicRatioImageView(Context context) {
        super(context);
        readAttributes(null);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public DynamicRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public DynamicRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        if (attrs == null || context == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, com.alipay.android.phone.discovery.o2ohome.R.styleable.DynamicRatioImageView);
        if (a != null) {
            // Index 2 is the ratio, 0 the column count and 1 the spacing in dp, all within
            // com.alipay.android.phone.discovery.o2ohome.R.styleable.DynamicRatioImageView.
            ratio = a.getFloat(2, 0);

            int num = a.getInt(0,0);
            if (num > 0) {
                int horizontalSpacing = a.getInt(1,0);;
                if (horizontalSpacing > 0) {
                    horizontalSpacing = CommonUtils.dp2Px(horizontalSpacing);
                }
                // Example: a 1080 px screen, spacing converted to 30 px and 3 columns give (1080 -
                // 30) / 3 = 350.
                itemWidth = (CommonUtils.getScreenWidth() - horizontalSpacing) / num;
            }
            // The TypedArray goes back to the system here and must not be read afterwards.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);

        // The check !(ratio > 0) also rejects NaN, and an UNSPECIFIED width gives no size to
        // derive a height from.
        if (!(ratio > 0) || (specModeWidth != MeasureSpec.AT_MOST && specModeWidth != MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int paddingLeft = this.getPaddingLeft();
        final int paddingRight = this.getPaddingRight();
        final int paddingTop = this.getPaddingTop();
        final int paddingBottom = this.getPaddingBottom();

        int measuredWidth2 = 0;
        int measuredHeight2 = 0;

        int sizeSuggested = 0;
        // With a zero suggested size, EXACTLY yields the spec size, while AT_MOST yields just the
        // horizontal padding, capped at the spec size.
        measuredWidth2 = resolveSizeAndState(sizeSuggested + paddingLeft + paddingRight,widthMeasureSpec, 0);

        // Example with ratio 0.5 and no padding: an exact 600 px width with itemWidth 350 gives a
        // height of 175, and without an itemWidth it gives 300.
        if (itemWidth > 0 && measuredWidth2 > itemWidth){
            measuredHeight2 = (int) (itemWidth * ratio) + paddingTop + paddingBottom;
        }else {
            measuredHeight2 = (int) ((measuredWidth2-paddingLeft- paddingRight) * ratio) + paddingTop + paddingBottom;
        }
        setMeasuredDimension(measuredWidth2,measuredHeight2);

    }

    /**
     * Same name and signature as View's static method, so unqualified calls in this class use this
     * version. AT_MOST returns size, or the spec size flagged MEASURED_STATE_TOO_SMALL when the
     * spec is smaller; EXACTLY returns the spec size and UNSPECIFIED the size. Each result is OR'd
     * with the masked child state.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        final int specMode = View.MeasureSpec.getMode(measureSpec);
        final int specSize = View.MeasureSpec.getSize(measureSpec);
        final int result;
        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize | View.MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                result = size;
        }
        return result | (childMeasuredState & View.MEASURED_STATE_MASK);
    }
}
