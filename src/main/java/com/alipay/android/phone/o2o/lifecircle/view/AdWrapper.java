/*
 * A FrameLayout whose onInterceptTouchEvent returns true for every event, so gestures stop at the
 * wrapper and go to its own touch handling instead of to the wrapped views.
 */
package com.alipay.android.phone.o2o.lifecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AdWrapper extends FrameLayout{
	
	public AdWrapper(Context context) {
		super(context);
	}
	
	public AdWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AdWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 拦截所有触摸事件，子视图不再收到
		return true;
	}

}
