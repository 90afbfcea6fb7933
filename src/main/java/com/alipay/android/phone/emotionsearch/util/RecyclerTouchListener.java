/*
 * Intercepts touches on a RecyclerView to report taps, long presses, drags across items after a
 * long press, and the final finger lift. Taps and long presses come from a GestureDetector with a
 * GestureHandler, which sets longPressed and lastPosition here. This class reads those two fields
 * on move events and resets them on lift.
 */
package com.alipay.android.phone.emotionsearch.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    ItemActionListener listener;

    boolean longPressed;

    /**
     * -1 means no item reported yet. A drag event fires only when the finger reaches a different
     * item than the last one reported.
     */
    int lastPosition = -1;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, ItemActionListener listener) {

    	this.listener = listener;
    	
        gestureDetector = new GestureDetector(context, new GestureHandler(this, recyclerView));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    	// When the detector consumes the event, such as a single tap, returning true intercepts
    	// the touch, and later events in that gesture go to the empty onTouchEvent.
    	if (gestureDetector.onTouchEvent(e)) {
    		return true;
    	} else {
    		//Left button up
    		if (e.getAction() == MotionEvent.ACTION_UP) {
    			longPressed = false;
    			lastPosition = -1;
    			if (listener != null) {
                    listener.onTouchUp();
    			}
    		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
    			
            	//Dragging
                if (longPressed) {

                	View child = rv.findChildViewUnder(e.getX(), e.getY());
                	int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                	
                	if (listener != null && position != RecyclerView.NO_POSITION && (lastPosition != position)) {
                		lastPosition = position;
                		listener.onItemDrag(child, position);
                	}
                }
    		}
    		return false;
    	}
    	
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

}
