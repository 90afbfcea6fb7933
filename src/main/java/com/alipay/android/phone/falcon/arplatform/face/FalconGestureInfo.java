package com.alipay.android.phone.falcon.arplatform.face;

/**
 * The hand gestures found in a frame: whether one is tracked, each gesture's label and its box
 * (left, top, right, bottom).
 */
public class FalconGestureInfo {
    public boolean bTracked;
    public String[] gestureId;
    public int[][] locationRect;
}
