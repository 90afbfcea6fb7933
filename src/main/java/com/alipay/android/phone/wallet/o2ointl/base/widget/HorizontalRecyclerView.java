/*
 * A RecyclerView that lays out horizontally and keeps its parent from intercepting touches until a
 * move turns out mostly vertical. On ACTION_DOWN it blocks parent interception. On each
 * ACTION_MOVE it compares the step since the previous event and lets the parent intercept again
 * when the vertical distance is larger.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalRecyclerView extends RecyclerView {
	private float lastX;
	private float lastY;

	public HorizontalRecyclerView(Context context) {
		super(context);
		initLayout(context);
	}

	public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Only the last step counts: a move of 3 px across and 8 px down lets the parent
				// intercept, while 8 across and 3 down keeps it blocked.
				if (Math.abs(lastX - x) < Math.abs(lastY - y)) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			}
		}

		// Stored for every action, so each MOVE is measured from the event just before it.
		lastX = x;
		lastY = y;

		return super.dispatchTouchEvent(ev);
	}

	protected void initLayout(Context context) {
		LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		setLayoutManager(manager);
	}
}
