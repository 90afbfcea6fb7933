package com.alipay.mobile.scan.widget;

/**
 * Told of a touch on an edge zone of the scan title bar (ScanTitleBar): a bar with one consumes
 * the touches on its unlocked edge zones.
 */
public interface EdgeTouchCallback {
}
