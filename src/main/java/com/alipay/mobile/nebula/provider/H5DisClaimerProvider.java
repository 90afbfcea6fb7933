package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

/** The disclaimer shown over third-party pages. */
public interface H5DisClaimerProvider {

    void showDisclaimer(H5Page h5Page, int type);

    void hideDisclaimer(H5Page h5Page);
}
