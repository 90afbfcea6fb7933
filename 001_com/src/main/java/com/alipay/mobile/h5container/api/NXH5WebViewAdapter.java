package com.alipay.mobile.h5container.api;

/**
 * A NebulaX page's web view as the container sees it (the adapter NXView.getH5WebViewAdapter()
 * gives): the container page it shows.
 */
public interface NXH5WebViewAdapter {

    /** The container page of this web view, or null. */
    H5Page getH5Page();
}
