package com.alipay.android.phone.falcon.module;

/**
 * The card detector's settings for one page of a card request: the card side it looks for
 * (index: 1 portrait side, 2 emblem side, 0 any card), whether the card's edges must be found,
 * and the guide box on the screen (corners and screen size) with the frame's rotation, which the
 * scan page fills in before it starts the detector.
 */
public class AlgorithmModule {
    public int index;
    public boolean needEdge = true;
    public int version;
    public int rotateTimes;
    public int xLeft;
    public int yLeft;
    public int xRight;
    public int yRight;
    public int screenWidth;
    public int screenHeight;
}
