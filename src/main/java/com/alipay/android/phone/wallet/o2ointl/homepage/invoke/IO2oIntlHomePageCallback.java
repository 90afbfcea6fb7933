package com.alipay.android.phone.wallet.o2ointl.homepage.invoke;

/**
 * Lorrezo Home page callback
 *
 */
public interface IO2oIntlHomePageCallback {

    /**
     * check lorrezo tab visible or not
     */
    public boolean isLorrezoTabVisible();


}
