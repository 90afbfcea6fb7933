/*
 * Lets horizontal drags pass to child views. From each touch-down it sums the absolute x and y
 * movement, and once total horizontal travel exceeds vertical travel it declines to intercept;
 * otherwise the parent list's own interception decides.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alipay.mobile.beehive.template.view.FloridListView;

public class LifeFloridListView extends FloridListView {

	public LifeFloridListView(Context context) {
		super(context);
	}

	public LifeFloridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LifeFloridListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	private float lastX, lastY, totalDeltaX, totalDeltaY;
    	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			    totalDeltaX = totalDeltaY = 0.0f;
			    lastX = ev.getX();
			    lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
			    float x = ev.getX();
			    float y = ev.getY();
			    totalDeltaX += Math.abs(x - lastX);
			    totalDeltaY += Math.abs(y - lastY);
			    lastX = x;
			    lastY = y;
			    // Example: moves of (10, 2) then (10, 3) give totals of 20 against 5, so the
			    // gesture stays with the child.
			    if (totalDeltaX > totalDeltaY) {
				return false;
			    }
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
