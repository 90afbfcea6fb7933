package com.alipay.mobile.antui.specialspec.tablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

    private ImageView leftTitleLabel;

    /**
     * The image label on the title's line, right after the title (a "beta" mark, say); hidden
     * until the page shows it. The title is moved onto a row of its own with the label.
     */
    public ImageView getLeftTitleLabelView() {
        if (leftTitleLabel == null) {
            leftTitleLabel = new ImageView(getContext());
            leftTitleLabel.setVisibility(GONE);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ViewGroup line = (ViewGroup) leftTextView.getParent();
            int index = line.indexOfChild(leftTextView);
            line.removeView(leftTextView);
            row.addView(leftTextView);
            row.addView(leftTitleLabel);
            line.addView(row, index);
        }
        return leftTitleLabel;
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
