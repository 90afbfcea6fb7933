package com.alipay.android.msp.utils;

import android.support.v4.app.FragmentManager;

/** The back key on a page of the cashier's settings: it goes back to the page below, if any. */
public final class BackKeyHandleHelper {

    private BackKeyHandleHelper() {
    }

    /**
     * Pops the page shown when another lies below it; true when it did (the back key is taken),
     * false when the page is the first one (the settings end).
     */
    public static boolean handleBack(FragmentManager fragmentManager) {
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
