/*
 * Turns taps and long presses on a RecyclerView into item events for the owning
 * RecyclerTouchListener's listener. A long press also sets the owner's longPressed flag and
 * lastPosition, which the owner then uses to report drags.
 */
package com.alipay.android.phone.emotionsearch.util;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	
	final RecyclerTouchListener owner;
	final RecyclerView recyclerView;
	GestureHandler(RecyclerTouchListener owner, RecyclerView rv) {
		super();
		this.owner = owner;
		this.recyclerView = rv;
	}

	@Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // A touch outside any child, or a missing listener, produces no event, but returning true
        // still marks the tap consumed, so the owner intercepts it.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && owner.listener != null) {
            owner.listener.onItemClick(recyclerView.getChildLayoutPosition(child));
        }
        return true;
    }

	@Override
    public final void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && owner.listener != null) {
            owner.longPressed = true;
            owner.lastPosition = recyclerView.getChildAdapterPosition(child);
            owner.listener.onItemLongPress(child, owner.lastPosition);
        }
    }
	
}
