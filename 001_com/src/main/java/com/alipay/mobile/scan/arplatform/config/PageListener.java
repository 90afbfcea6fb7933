package com.alipay.mobile.scan.arplatform.config;

/**
 * A scan tab's page logic that a scan engine config names (its "pageListenerClass"): it is made
 * by name and given the scan page it works in.
 */
public interface PageListener {

    void setPageCallback(PageCallback pageCallback);

    /** The scan page a page listener works in. */
    interface PageCallback {
    }
}
