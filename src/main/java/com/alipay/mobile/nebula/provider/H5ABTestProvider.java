package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

/** The client's A/B test switches for the container. */
public interface H5ABTestProvider {

    String handleURL(H5Page h5Page, String url);
}
