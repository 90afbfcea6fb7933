package com.alipay.mobile.beehive.rpc;

/**
 * How a running call shows itself: UNAWARE shows nothing at all (not even errors), SILENT shows
 * no loading but shows errors, the others show a loading (a blocking dialog, a dialog the user may
 * cancel, one whose cancel also leaves the page, or the title bar's progress).
 */
public enum LoadingMode {
    UNAWARE,
    SILENT,
    BLOCK_LOADING,
    CANCELABLE_LOADING,
    CANCELABLE_EXIT_LOADING,
    TITLEBAR_LOADING
}
