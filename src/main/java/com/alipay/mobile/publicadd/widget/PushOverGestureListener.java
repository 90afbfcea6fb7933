/*
 * Gesture listener that acts only on vertical scrolls, asking a PushOverView to move its over view
 * once the content view is at its end. The other callbacks do nothing and return false. onScroll
 * shares lastY with the PushOverView.
 */
package com.alipay.mobile.publicadd.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.hackbyte.ClassVerifier;

final class PushOverGestureListener implements GestureDetector.OnGestureListener {
	
	final PushOverView pushOverView;
	
	PushOverGestureListener(PushOverView pushOverView) {
		super();
		this.pushOverView = pushOverView;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {

	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
		if (Math.abs(distanceX) > Math.abs(distanceY)) return false;  //x大于y时（横向滑动），不移动
		View contentView = pushOverView.getContentView();
		View overView    = pushOverView.getOverView();
		if (null == contentView || null==overView ) {
			return false;
		}
		if (contentView instanceof AdapterView) {
			AdapterView<?> absListView = (AdapterView<?>)contentView;
			if(absListView.getLastVisiblePosition() != (absListView.getCount()-1)){//  在最后一个item不可见之前，不处理滑动事件交给其他处理
				return false;
			}
			// The last attached child is the last list item here, since the check above proved it
			// visible.
			View localView = absListView.getChildAt(absListView.getChildCount() - 1);
			if (null != localView && localView.getBottom() > absListView.getHeight()) {
				//对于最后一个item 大于已经一屏幕，也不进行处理
				return false;
			}
			// With the over view's top at the list's bottom edge, a downward finger move (negative
			// distanceY) has nothing to push back.
			if (overView.getTop()==absListView.getHeight()&&distanceY<0) {
			    return false;
			}
		}else {
			if (contentView.getScrollY()<0) {		//非list类型在 y小于0不处理
				return false;
			}
		}
		// move() gets the delta stored by the previous scroll event, and only then is this event's
		// delta saved. Android's distanceY is the old minus the new position, so a finger moving
		// up 10px gives distanceY 10 and stores lastY -10.
		boolean isMove = pushOverView.move(pushOverView. lastY);
		pushOverView.lastY = (int)-distanceY;
		return isMove;	 
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	
}
