/*
 * A ViewPager whose swipe paging can be switched off and whose page changes never animate.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainListViewPager extends ViewPager {
	private boolean pagingEnabled = true;

	public MainListViewPager(Context context) {
		super(context);
	}

	public MainListViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With paging disabled, touches are neither intercepted nor consumed, so they stay with
		// the children or go back up to the parent.
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}

	@Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

	@Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }
	
	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}
}
