package com.alipay.mobile.nebula.keyboard;

/**
 * The container's keyboards: whether a page's own rendered input (an embedded input view) is
 * showing, and the container's native keyboard, which this container does not show, so hiding it
 * does nothing.
 */
public class H5KeyboardManager {

    private static final H5KeyboardManager INSTANCE = new H5KeyboardManager();

    private volatile boolean inPageRenderInputShowing;

    public static H5KeyboardManager getInstance() {
        return INSTANCE;
    }

    public void setInPageRenderInputShowing(boolean showing) {
        inPageRenderInputShowing = showing;
    }

    public void hideNativeInput() {
    }
}
