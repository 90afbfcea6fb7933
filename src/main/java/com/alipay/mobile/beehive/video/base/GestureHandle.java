/*
 * Turns the raw touch stream on a view into click and single-axis scroll events for an
 * IGestureListener. A press that never moves beyond the touch slop from its down point ends as
 * onClick on release. Once it moves beyond that, the first move fixes a direction (1 horizontal,
 * -1 vertical) and reports onScrollStart. Each later move reports onScroll until release or cancel
 * reports onScrollEnd. Per-gesture fields are reset on every new press.
 */
package com.alipay.mobile.beehive.video.base;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.beehive.video.view.IPlayControlInterface;

public class GestureHandle implements View.OnTouchListener {
    private int downX;
    private int downY;
    private IPlayControlInterface.IGestureListener gestureListener;
    /**
     * System touch slop in pixels. Movement from the down point must exceed it on either axis
     * before a press counts as a scroll.
     */
    private int touchSlop;
    private boolean moved = false;
    /**
     * 0 until the scroll axis is chosen, then 1 for horizontal or -1 for vertical for the rest of
     * the gesture.
     */
    private int direction = 0;
    private int offset = 0;
    private Point downPoint = new Point(0, 0);
    private Point lastPoint = new Point(0, 0);
    /**
     * While true, every event is only logged, yet it is still reported as consumed.
     */
    private boolean ignored = false;

    public GestureHandle(Context context, IPlayControlInterface.IGestureListener listener) {
        this.gestureListener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LogUtils.info("GestureHandle", "GestureHandle, mTouchSlop=" + this.touchSlop);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.info("GestureHandle", "onTouch, event=" + event);
        if (this.ignored) {
            LogUtils.info("GestureHandle", "onTouch, discarded");
        } else {
            // Masking with 255 drops the pointer-index bits, leaving the action codes 0 down, 1
            // up, 2 move, 3 cancel, and 5 and 6 for a second pointer going down and up.
            switch (event.getAction() & 255) {
                case 0:
                    LogUtils.info("GestureHandle", "onTouch, ACTION_DOWN");
                    this.downX = (int) event.getX();
                    this.downY = (int) event.getY();
                    this.downPoint.x = this.downX;
                    this.downPoint.y = this.downY;
                    this.moved = false;
                    this.direction = 0;
                    this.offset = 0;
                    break;
                case 1:
                    LogUtils.info("GestureHandle", "onTouch, ACTION_UP");
                    if (!this.moved) {
                        // The click point passed on is view-relative from getX/getY, while the
                        // logged values are screen coordinates.
                        LogUtils.debug("GestureHandle", "postClickedEvent, (" + event.getRawX() + ", " + event.getRawY() + ")");
                        if (this.gestureListener != null) {
                            this.gestureListener.onClick(new Point((int) event.getX(), (int) event.getY()));
                            break;
                        }
                    } else if (this.gestureListener != null) {
                        this.gestureListener.onScrollEnd();
                        break;
                    }
                    break;
                case 2:
                    LogUtils.info("GestureHandle", "onTouch, ACTION_MOVE");
                    int disX = ((int) event.getX()) - this.downPoint.x;
                    int disY = ((int) event.getY()) - this.downPoint.y;
                    LogUtils.info("GestureHandle", "disX=" + disX + ", disY=" + disY);
                    // Once the slop is crossed, moved stays true until the next down, even if the
                    // finger comes back.
                    if (Math.abs(disX) > this.touchSlop || Math.abs(disY) > this.touchSlop) {
                        this.moved = true;
                    }
                    if (this.moved) {
                        // downX and downY are overwritten at the end of every event. So hDiff and
                        // vDiff are the change since the previous event, while disX and disY are
                        // measured from the press. With slop 8 and a down at (100,100), a move to
                        // (110,103) gives disX 10 and hDiff 10; a further move to (115,104) gives
                        // disX 15 but hDiff 5.
                        int hDiff = ((int) event.getX()) - this.downX;
                        int vDiff = ((int) event.getY()) - this.downY;
                        if (this.direction == 0) {
                            // Ties go horizontal: |disX| equal to |disY| picks 1.
                            this.direction = Math.abs(disX) >= Math.abs(disY) ? 1 : -1;
                            if (this.gestureListener != null) {
                                this.gestureListener.onScrollStart(this.direction);
                            }
                        }
                        // offset is the per-event step along the chosen axis, not the total
                        // distance from the press.
                        if (this.direction == 1) {
                            this.offset = hDiff;
                        } else {
                            this.offset = vDiff;
                        }
                        if (this.gestureListener != null) {
                            this.lastPoint.x = (int) event.getX();
                            this.lastPoint.y = (int) event.getY();
                            this.gestureListener.onScroll(this.direction, this.offset, this.downPoint, hDiff, vDiff);
                            break;
                        }
                    }
                    break;
                case 3:
                    LogUtils.info("GestureHandle", "onTouch, ACTION_CANCEL");
                    if (this.moved && this.gestureListener != null) {
                        this.gestureListener.onScrollEnd();
                    }
                    break;
                case 5:
                    LogUtils.info("GestureHandle", "onTouch, ACTION_POINTER_DOWN");
                    break;
                case 6:
                    LogUtils.info("GestureHandle", "onTouch, ACTION_POINTER_UP");
                    break;
            }
            // Runs after every action that is not ignored, which is what makes hDiff and vDiff
            // per-event deltas.
            this.downX = (int) event.getX();
            this.downY = (int) event.getY();
        }
        // Always true, so the view consumes every touch, ignored ones included, and later MOVE and
        // UP events keep arriving here.
        return true;
    }
}
