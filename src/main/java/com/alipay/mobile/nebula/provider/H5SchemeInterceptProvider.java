package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

/** Decides about schemes that pages open. */
public interface H5SchemeInterceptProvider {

    boolean handlerOnScheme(String url, H5Page h5Page);
}
