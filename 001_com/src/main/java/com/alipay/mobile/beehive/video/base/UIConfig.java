package com.alipay.mobile.beehive.video.base;

import java.io.Serializable;

/**
 * How a beehive video player looks around the video: when its controls hide, whether it shows the
 * bottom tool bar (and its full-screen button), the buffering hint, the close button, whether a
 * swipe closes it (and in which direction), and the placeholder shown before the first frame.
 */
public class UIConfig implements Serializable {
    /** Milliseconds after which the controls hide. */
    public long autoHideInterval;
    public boolean needBottomToolBar;
    public boolean needFullScreenBtn;
    public boolean needBufferingView;
    public boolean needCloseBtn = true;
    public boolean needSwipeClose;
    public int swipeCloseDirection;
    /** The video thumbnail id shown until the video plays. */
    public String placeHolderId;
}
