/*
 * An image view whose measured size keeps a width-to-height ratio, 16:9 unless setRatio changes
 * it. onMeasure picks one dimension from the parent's constraints and derives the other from the
 * ratio. It then lets resolveSizeAndState fit both to the measure specs.
 */
package com.alipay.mobile.cardbiz.lifecard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APImageView;

/**
 * 自定义图片控件，根据设置的宽高比来布局图片大小
 * 
 */
public class RatioImageView extends APImageView {
	//默认比例16：9
	private float ratio = 16f / 9f;//宽/高

	public RatioImageView(Context context) {
		super(context);
	}

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean widthAdjustToHeight = false, heightAdjustToWidth = false;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
			// 如果控件的宽高都是固定的,则不调整
		} else if (widthMode != MeasureSpec.EXACTLY) {
			if (heightMode == MeasureSpec.EXACTLY) {
				widthAdjustToHeight = true;// 如果控件的宽不定,高定,则根据高度调整宽度
			} else {
				if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
					widthAdjustToHeight = true;// 因为控件的宽和高都是最大值,所以根据图片的宽高比值来确定控件宽度
					// When both sides are bounded, a box wider than the ratio is sized from its
					// height and a narrower one from its width. For example, 900x400 (ratio 2.25)
					// gives width 400*16/9 = 711, while 600x400 (ratio 1.5) gives height 600*9/16
					// = 337.
					if (((float) widthSize / (float) heightSize) < ratio) {
						widthAdjustToHeight = false;
						heightAdjustToWidth = true;// 如果设置小了的话,以重新设置为高为依据
					}
				} else if (widthMode != MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
					widthAdjustToHeight = true;// 控件的高度是最大值,那就根据高度确定宽度
				} else {
					heightAdjustToWidth = true;// 其余情况根据宽度确定高度
				}
			}
		} else {
			// 控件的宽度固定,高度不定,则控件的高度根据宽度来确定
			heightAdjustToWidth = true;
		}

		// The int casts truncate, so a derived size always rounds down.
		if (heightAdjustToWidth) {
			heightSize = (int) (widthSize / ratio);
		} else if (widthAdjustToHeight) {
			widthSize = (int) (heightSize * ratio);
		}

		setMeasuredDimension(resolveSizeAndState(widthSize, widthMeasureSpec, 0),
				resolveSizeAndState(heightSize, heightMeasureSpec, 0));
	}

	public final void setRatio(float ratio) {
		this.ratio = ratio;
		// The negated comparison also rejects NaN, zero and negatives, which fall back to 16:9.
		// requestLayout makes the new ratio take effect.
		if (!(this.ratio > 0)) {
			this.ratio = 16f / 9f;
		}
		requestLayout();
	}
}
