package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

/**
 * Keeps the requests that were started ahead of a page's load; the page drops them when it is
 * left or loads anew.
 */
public interface H5PreConnectProvider {
    void clearPreRequest(H5Page h5Page);
}
