package com.belrovia.wealth.uiwidget.alipayui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

/**
 * Gives a scroll view the bounce over-scroll: dragged on past its start or end, the view follows
 * the finger at a third of the distance, and springs back when let go.
 */
public class OverScrollDecoratorHelper {

    /** The drag is damped to this part of the finger's travel. */
    private static final float DRAG_RATIO = 1f / 3f;
    private static final long BOUNCE_BACK_MS = 300;

    public static void setUpOverScroll(final HorizontalScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private boolean dragging;

            private boolean atStart() {
                return !scrollView.canScrollHorizontally(-1);
            }

            private boolean atEnd() {
                return !scrollView.canScrollHorizontally(1);
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        dragging = false;
                        return false;
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getX() - lastX;
                        lastX = event.getX();
                        float offset = view.getTranslationX();
                        boolean pastStart = offset > 0 || (offset == 0 && dx > 0 && atStart());
                        boolean pastEnd = offset < 0 || (offset == 0 && dx < 0 && atEnd());
                        if (!pastStart && !pastEnd) {
                            return false;
                        }
                        float next = offset + dx * DRAG_RATIO;
                        // The view never crosses back over its resting place while dragged.
                        if ((pastStart && next < 0) || (pastEnd && next > 0)) {
                            next = 0;
                        }
                        view.setTranslationX(next);
                        dragging = next != 0;
                        return dragging;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (view.getTranslationX() != 0) {
                            view.animate().translationX(0).setDuration(BOUNCE_BACK_MS)
                                    .setInterpolator(new DecelerateInterpolator()).start();
                        }
                        boolean consumed = dragging;
                        dragging = false;
                        return consumed;
                    default:
                        return false;
                }
            }
        });
    }
}
