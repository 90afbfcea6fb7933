/*
 * Callback by which the operation pop-up reports the position of a picked item.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import com.alipay.android.hackbyte.ClassVerifier;

public interface PortfolioOperationPopView$IPortfolioOperationPopViewListener {
    Class classVerifierGuard = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onItemSelected(int pos);
}
