/*
 * ImageView that calls one registered listener whenever its size changes or it becomes visible.
 */
package com.alipay.mobile.onsitepay.payer.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SizeEventImageView extends ImageView {
	
	protected OnRefreshEventListener listener = null;
	
	public SizeEventImageView(Context context) {
		super(context);
	}

	public SizeEventImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizeEventImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onRefresh();
		}
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only a change to VISIBLE triggers the callback; INVISIBLE and GONE do not. Android also
		// calls this when an ancestor's visibility changes, passing that ancestor as changedView.
		if (listener != null && visibility == View.VISIBLE) {
			listener.onRefresh();
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnRefreshEventListener(OnRefreshEventListener listener) {
		this.listener = listener;
	}
	
	public interface OnRefreshEventListener {
		public void onRefresh();
	}

}
