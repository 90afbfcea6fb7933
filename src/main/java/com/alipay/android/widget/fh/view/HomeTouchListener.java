/*
 * Pre-touch hook for the home list. On a first-finger down it notifies, in order, an optional list
 * touch listener, the home view's own onListActionDown, and each direct child of the card
 * container that implements IOnListViewOnTouchListener.
 */
package com.alipay.android.widget.fh.view;

import android.view.MotionEvent;
import android.view.View;

import com.alipay.android.render.engine.viewcommon.IOnListViewOnTouchListener;

class HomeTouchListener implements RefreshListViewPreHandleTouchEvent.OnPreHandleTouchEventListener {
    final FortuneHomeView homeView;

    HomeTouchListener(FortuneHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onPreHandleTouchEvent(MotionEvent motionEvent) {
        // getAction is compared unmasked, so secondary-finger downs, which encode a pointer index,
        // and all other actions are ignored.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The list-level listener is optional and is skipped when null.
            if(homeView.listTouchListener!=null) {
                homeView.listTouchListener.onActionDown(motionEvent);
            }
            homeView.onListActionDown();
            // forward the down event to every card that listens for it
            for (int i = 0; i < homeView.cardContainer.getChildCount(); i++) {
                View child = homeView.cardContainer.getChildAt(i);
                // Only direct children are checked; cards nested deeper do not receive the event.
                if (child instanceof IOnListViewOnTouchListener) {
                    ((IOnListViewOnTouchListener) child).onActionDown(motionEvent);
                }
            }
        }
    }
}
