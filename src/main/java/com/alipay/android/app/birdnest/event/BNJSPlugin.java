package com.alipay.android.app.birdnest.event;

/**
 * A handler of the script calls of template pages (the page, its session and the service are
 * handlers too): the outermost handler may take an event first (onInterceptEvent), then the event
 * goes up from its target until one handles it (onHandleEvent). True when the event was taken.
 */
public interface BNJSPlugin {
    boolean onInterceptEvent(BNEvent event);

    boolean onHandleEvent(BNEvent event);
}
