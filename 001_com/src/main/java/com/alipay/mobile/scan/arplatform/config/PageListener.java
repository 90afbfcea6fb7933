package com.alipay.mobile.scan.arplatform.config;

/**
 * A scan tab's page logic that a scan engine config names (its "pageListenerClass"): it is made
 * by name and given the scan page it works in.
 */
public interface PageListener {

    void setPageCallback(PageCallback pageCallback);

    /**
     * What a page listener is given when its tab is entered: the view it puts its page into and
     * the scan page's arguments (with the launch's "schemeParams").
     */
    class InitParams {
        public android.view.ViewGroup parentContainer;
        public android.os.Bundle params;
    }

    /** The scan page a page listener works in. */
    interface PageCallback {
    }
}
