package com.alipay.mobile.beehive.video.listeners;

import android.graphics.Point;

/**
 * A beehive video player's listener that hears nothing unless a caller overrides it: the player's
 * states (IStateInfoListener) and clicks on the video.
 */
public class DefaultBeeVideoPlayerListener implements IStateInfoListener {
    /** A click on the player: where on the view, and the same point in the video's pixels. */
    public void onViewClicked(Point viewPoint, Point videoPoint) {
    }
}
