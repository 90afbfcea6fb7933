/*
 * A RelativeLayout that, on each measure pass, rewrites every visible child's layout params by a
 * scale factor. That factor is computed from this view and a size snapshot stored for each child.
 * RelativeLayout then measures normally using the rewritten params. The snapshots go into
 * originLayoutParamsMap when inflation finishes. measureSelf gives this view a measured size
 * first, so it already has one when it is passed to calculateScaleFactor.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FitCenterRelativeLayout extends RelativeLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Per-child snapshot keyed by view; its width and height, not the child's current params, feed
	 * the scale factor.
	 */
	private Map<View, ScaleSizeWrap> originLayoutParamsMap;

	public FitCenterRelativeLayout(Context context) {
		this(context, null);
	}

	public FitCenterRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FitCenterRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// No XML children are attached yet at this point, so the map starts empty; onFinishInflate
		// builds it again once the children exist.
		afterInflate();
	}

	private void measureSelf(int widthMeasureSpec, int heightMeasureSpec) {
		if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "measureSelf(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			int heightSizeAndState = 0;
			int widthSizeAndState = 0;
			// The size comes only from the suggested minimum and the specs, never from the
			// children.
			int heightSize = Math.max(0, getSuggestedMinimumHeight());
			int widthSize = Math.max(0, getSuggestedMinimumWidth());

			widthSize = View.resolveSizeAndState(widthSize, widthMeasureSpec, widthSizeAndState);

			heightSize = View.resolveSizeAndState(heightSize, heightMeasureSpec, heightSizeAndState);

			setMeasuredDimension(widthSize, heightSize);
		}
	}

	/**
	 * Replaces the whole map, so each call drops earlier snapshots and records the params the
	 * children hold at that moment.
	 */
	public void afterInflate() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterInflate()", new Class[0], Void.TYPE).isSupported) {
			originLayoutParamsMap = new HashMap<>();
			int i = 0;
			for (i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				originLayoutParamsMap.put(view, ScaleLayoutHelper.createScaleSizeWrapFromView(view));
			}
		}
	}

	@Override
	public void onFinishInflate() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
			super.onFinishInflate();
			afterInflate();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "onMeasure(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			measureSelf(widthMeasureSpec, heightMeasureSpec);
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				if (view.getVisibility() != GONE) {
					ScaleSizeWrap orCreateScaleSizeWrap = ScaleLayoutHelper.getOrCreateScaleSizeWrap(view, originLayoutParamsMap);
					float scaleFactor = ScaleLayoutHelper.calculateScaleFactor(this, orCreateScaleSizeWrap.width, orCreateScaleSizeWrap.height);
					ScaleLayoutHelper.scaleViewLayoutParams(view, scaleFactor, orCreateScaleSizeWrap);
				}
			}
			// RelativeLayout measures the children with their rewritten params and sets the final
			// measured size, replacing the one from measureSelf.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
