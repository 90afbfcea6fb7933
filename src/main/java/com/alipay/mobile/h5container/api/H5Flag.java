package com.alipay.mobile.h5container.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Process-wide state of the container that pages and plugins share. */
public class H5Flag {

    /** The third-party web engine finished its start. */
    public static volatile boolean ucReady = false;

    /** When the user last touched a page, in milliseconds. */
    public static volatile long lastTouchTime = 0;

    /** The device is in mainland China, as the location provider last said. */
    public static volatile boolean isInChane = true;

    /** A loading indicator was shown on the current page. */
    public static volatile boolean hasShowLoading = false;

    /** Times of the container's start stubs, by track id, until a page reports them. */
    public static final Map<String, Long> eventTrackerStubMap = new ConcurrentHashMap<>();

    /** Costs of the container's start steps, by track id, until a page reports them. */
    public static final Map<String, Long> eventTrackerCostMap = new ConcurrentHashMap<>();
}
