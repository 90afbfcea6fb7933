package com.alipay.mobile.antui.specialspec.tablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;

/**
 * The single-title row in the large-text spec: its texts are scaled by a rate (1 by default).
 */
public class SpecialSpecAUSingleTitleListItem extends AUSingleTitleListItem {

    private float scaleRate = 1f;

    public SpecialSpecAUSingleTitleListItem(Context context) {
        super(context);
    }

    public SpecialSpecAUSingleTitleListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialSpecAUSingleTitleListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The label area left of the title (the title's own container). */
    public View getLeftTitleLabelView() {
        return titleContainer;
    }

    /** Scales the row's texts by {@code rate} from their sizes at rate 1. */
    public void setScaleRate(float rate) {
        if (rate <= 0) {
            return;
        }
        float factor = rate / scaleRate;
        scaleRate = rate;
        leftTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leftTextView.getTextSize() * factor);
        rightTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, rightTextView.getTextSize() * factor);
    }
}
