/*
 * Forwards touches that start inside a chosen rectangle to a separate delegate view, rewriting
 * each forwarded event's position. appendTouchDelegateTarget stores the rectangle, the delegate
 * and a slop-widened copy, and it must run before onTouchEvent because those fields are set
 * nowhere else. A gesture is captured on ACTION_DOWN, and the moves, up and cancel that follow go
 * to the delegate.
 */
package com.lorrezo.android.mist.flex.node.container;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class MistTouchDelegate extends TouchDelegate {
    private Rect bounds;
    private Rect slopBounds;
    private boolean touchInside;
    private View delegateView;
    private int touchSlop;

    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int TO_LEFT = 4;
    public static final int TO_RIGHT = 8;

    public MistTouchDelegate(final Rect bounds, final View delegateView) {
        super(bounds, delegateView);
    }

    public void appendTouchDelegateTarget(final Rect bounds, final View delegateView) {
        this.bounds = bounds;
        ViewConfiguration vc = ViewConfiguration.get(delegateView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        slopBounds = new Rect(bounds);
        // A negative inset grows the rectangle: bounds (10,10,50,50) with slop 8 become
        // (2,2,58,58), so small drift past the edge still counts as a hit.
        slopBounds.inset(-touchSlop, -touchSlop);
        this.delegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean sendToDelegate = false;
        boolean hit = true;
        boolean handled = false;

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        final View delegateView = this.delegateView;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (bounds.contains(x, y)) {
                    touchInside = true;
                    sendToDelegate = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                sendToDelegate = touchInside;
                if (sendToDelegate) {
                    if (!slopBounds.contains(x, y)) {
                        hit = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                sendToDelegate = touchInside;
                touchInside = false;
                break;
            default:
                break;
        }

        if (sendToDelegate) {
            if (hit) {
                // Hit events are moved to the delegate's centre, so the delegate sees them as
                // inside its own area.
                event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
            } else {
                // Points outside slopBounds are placed above and to the left of the delegate, so
                // it sees the finger as having left.
                event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
            }
            handled = delegateView.dispatchTouchEvent(event);
        }

        return handled;
    }
}
