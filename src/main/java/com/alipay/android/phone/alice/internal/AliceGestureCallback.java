package com.alipay.android.phone.alice.internal;

import android.view.MotionEvent;
import android.view.View;

/**
 * What the 3D view's touch listener turns touches into: a node picked at a point, a scale, a
 * rotation and a move (screen deltas), the engine's own gesture events, and the raw touch for the
 * trackers' test mode.
 */
public interface AliceGestureCallback {
    String nodePick(float x, float y);

    void scale(float factor);

    void rotate(float dx, float dy);

    void move(float dx, float dy);

    void onGesture(int type, float x, float y, float value);

    void onTestTouch(View view, MotionEvent event);
}
