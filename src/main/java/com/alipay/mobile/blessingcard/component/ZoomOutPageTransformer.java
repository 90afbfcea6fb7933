package com.alipay.mobile.blessingcard.component;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Sets a ViewPager page's alpha and scale from its offset from the centre. At offset 0 a page is
 * fully opaque. At offset ±range or beyond it has alpha 0.25. Between those, alpha rises linearly
 * toward the centre. Scaling between 0.85 and 1 is coded but scaleEnabled is never set true in
 * this class, so scale stays 1.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private float range;
	private float scaleStep;//缩放过程变化量
	private float defaultScale = .85f;//默认缩放
	private boolean scaleEnabled;//是否启用缩放

	public ZoomOutPageTransformer(float range) {
		this.range = range;
		// A non-positive range becomes 1, so calculatePositionFactor never divides by zero or a
		// negative.
		if(this.range <= 0){
			this.range = 1;
		}
		// 1 - 0.85 = 0.15, the scale gained from the edge to the centre.
		scaleStep = (1 - defaultScale);
		scaleEnabled = false;
	}

	@Override
	public void transformPage(View view, float position) {
		if (position <= -range || position >= range){
			setMinStatus(view);

		}else if(position == 0){
			setMaxStatus(view);

		}else {
			setTransformStatus(view, position);
		}
	}

	/**
	 * 计算动画进行状态,0-1之间
	 *动画过程中的位置百分比,滑到中间时候为1，否则小于1
	 * @return 系数越接近0越透明
	 */
	private float calculatePositionFactor(float position){
		// Inside the range this gives 1 at the centre and falls toward 0 at ±range. For example,
		// range 1 and position 0.5 give 0.5, so the alpha below is 0.25 + 0.75 × 0.5 = 0.625.
		return (range - Math.abs(position)) / range;
	}

	/**
	 * 处于滑动过程设置对应属性
	 */
	private void setTransformStatus(View view, float position) {
		//缩放，初步为 .85到1
		float scale = 1;
		if(scaleEnabled){
			scale = Math.max(defaultScale, defaultScale + scaleStep * calculatePositionFactor(position));
		}
        //透明度 第一个0.25开始 最大时为1
		setStatus(view, 0.25F + 0.75F * calculatePositionFactor(position), scale);
	}

	/**
	 * 设置最大状态
	 */
	public final void setMaxStatus(View view) {
		if (view == null) {
			return;
		}
		setStatus(view, 1, 1);
	}

	/**
	 * 设置最小状态
	 */
	public final void setMinStatus(View view) {
		if (view == null) {
			return;
		}
		setStatus(view, 0.25F, scaleEnabled ? defaultScale : 1);
	}

	/**
	 * 设置View的透明度和缩放
	 */
	@SuppressLint("NewApi")
	private void setStatus(View view, float pixelsPer, float scale) {
		view.setAlpha(pixelsPer);
		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
