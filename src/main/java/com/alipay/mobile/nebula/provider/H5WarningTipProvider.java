package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

/** The warning tip shown over pages of risky sites. */
public interface H5WarningTipProvider {

    void showWarningTip(H5Page h5Page, int type, String limitSize);

    void hideWarningTip(H5Page h5Page);

    boolean getWarningTipVisible();
}
