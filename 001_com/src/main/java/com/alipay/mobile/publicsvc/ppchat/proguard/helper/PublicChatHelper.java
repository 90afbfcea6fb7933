package com.alipay.mobile.publicsvc.ppchat.proguard.helper;

import android.app.Activity;

/**
 * The life pages' shared steps; a page tells here whether it is open (updateActivityState).
 */
public final class PublicChatHelper {

    private PublicChatHelper() {
    }

    /** A page opened or closed: nothing in the tree reads the life pages' open state, so nothing is kept. */
    public static void updateActivityState(Activity activity, boolean open) {
    }
}
