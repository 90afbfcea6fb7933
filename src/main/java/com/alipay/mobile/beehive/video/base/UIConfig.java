package com.alipay.mobile.beehive.video.base;

import java.io.Serializable;

/**
 * How a beehive video player looks around the video: when its controls hide, whether it shows the
 * bottom tool bar (and its full-screen button), the center play button, the buffering hint, the
 * close and back buttons, the mobile network hint, which gestures work, whether a
 * swipe closes it (and in which direction), and the placeholder shown before the first frame.
 */
public class UIConfig implements Serializable {
    /** Milliseconds after which the controls hide. */
    public long autoHideInterval;
    public boolean needBottomToolbar;
    public boolean needFullScreenBtn;
    /** The play button in the middle of the video. */
    public boolean needCenterPlayBtn = true;
    public boolean needBufferingView;
    public boolean needCloseBtn = true;
    /** The back button over the video in full screen. */
    public boolean needBackView;
    /** Whether gestures on the video work at all, and which: paging between videos, seeking. */
    public boolean needGestureOper;
    public boolean needPageGesture;
    public boolean needProgressGesture;
    /** The hint shown before playing over a mobile network. */
    public boolean needMobileNetHint = true;
    public boolean needSwipeClose;
    public int swipeCloseDirection;
    /** The video thumbnail id shown until the video plays. */
    public String placeHolderId;
}
