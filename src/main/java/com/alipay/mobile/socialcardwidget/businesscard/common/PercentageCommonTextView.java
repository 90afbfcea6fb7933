/*
 * A CommonTextView whose width is capped at a fraction of the width its parent offers.
 */
package com.alipay.mobile.socialcardwidget.businesscard.common;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.personalbase.log.SocialLogger;

public class PercentageCommonTextView extends CommonTextView {

    /**
     * -1 means the cap is off; only values strictly between 0 and 1 take effect.
     */
    private float parentWidthPercent = -1;

	public PercentageCommonTextView(Context context) {
		super(context);
	}

	public PercentageCommonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			if (parentWidthPercent > 0 && parentWidthPercent < 1) {
				int specMode = MeasureSpec.getMode(widthMeasureSpec);
				int specWidth = MeasureSpec.getSize(widthMeasureSpec);
				// An UNSPECIFIED mode or a zero width passes through unchanged. For example, with
				// 1000 px offered and 0.6, the spec becomes AT_MOST 600, so the view may be
				// narrower but never wider.
				if ((specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST)) {
					if (specWidth > 0) {
						widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) MeasureSpec.getSize(widthMeasureSpec) *
								parentWidthPercent), MeasureSpec.AT_MOST);
					}
				}
			}
		} catch (Exception e) {
			SocialLogger.error("cawd", e);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    /**
     * Takes effect on the next measure pass.
     */
    public void setParentWidthPercent(float parentWidthPercent) {
        this.parentWidthPercent = parentWidthPercent;
    }
}
