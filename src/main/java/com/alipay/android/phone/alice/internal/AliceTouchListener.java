package com.alipay.android.phone.alice.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;

/**
 * The 3D view's touches: a tap picks the node under the finger and, when one is there, tells the
 * node click listener; one finger dragging rotates, two fingers drag (move) and pinch (scale), each
 * as the gesture config allows. Every touch also goes to the trackers' test touch.
 */
public class AliceTouchListener implements View.OnTouchListener {
    /** onGesture types: a tap and a long press at a point. */
    public static final int GESTURE_TAP = 0;
    public static final int GESTURE_LONG_PRESS = 1;

    private final AliceGestureCallback callback;
    private GestureConfig config = new GestureConfig();
    private Ant3DView.OnClickListener nodeClickListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private View view;
    private float lastX;
    private float lastY;

    public AliceTouchListener(AliceGestureCallback callback) {
        this.callback = callback;
    }

    public void setOnNodeClickListener(Ant3DView.OnClickListener listener) {
        nodeClickListener = listener;
    }

    public void setGestureConfig(GestureConfig gestureConfig) {
        config = gestureConfig != null ? gestureConfig : new GestureConfig();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector == null) {
            makeDetectors(v);
        }
        callback.onTestTouch(v, event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        float x = focus(event, false);
        float y = focus(event, true);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (event.getPointerCount() == 1 && config.mRotate) {
                    callback.rotate(dx, dy);
                } else if (event.getPointerCount() > 1 && config.mDrag) {
                    callback.move(dx, dy);
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void makeDetectors(View v) {
        view = v;
        gestureDetector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                callback.onGesture(GESTURE_TAP, e.getX(), e.getY(), 0f);
                String node = callback.nodePick(e.getX(), e.getY());
                if (node != null && node.length() > 0 && nodeClickListener != null) {
                    nodeClickListener.onClick(view);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                callback.onGesture(GESTURE_LONG_PRESS, e.getX(), e.getY(), 0f);
            }
        });
        scaleDetector = new ScaleGestureDetector(v.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (config.mScale) {
                    callback.scale(detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    /** The middle of the fingers that stay down (a lifted finger is left out), on x or on y. */
    private static float focus(MotionEvent event, boolean onY) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (!(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex())) {
                sum += onY ? event.getY(i) : event.getX(i);
                count++;
            }
        }
        if (count > 0) {
            return sum / count;
        }
        return onY ? event.getY() : event.getX();
    }
}
