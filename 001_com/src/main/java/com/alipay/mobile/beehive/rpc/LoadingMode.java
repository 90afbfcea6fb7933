package com.alipay.mobile.beehive.rpc;

/**
 * How a running call shows itself: not at all (SILENT, UNAWARE), in the title bar, or as a
 * loading dialog that blocks the page, may be cancelled, or cancels and leaves the page.
 */
public enum LoadingMode {
    SILENT,
    UNAWARE,
    TITLEBAR_LOADING,
    BLOCK_LOADING,
    CANCELABLE_LOADING,
    CANCELABLE_EXIT_LOADING
}
