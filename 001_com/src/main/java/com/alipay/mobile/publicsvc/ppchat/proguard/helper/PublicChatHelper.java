package com.alipay.mobile.publicsvc.ppchat.proguard.helper;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The life pages' shared steps; a page tells here whether it is open (updateActivityState).
 */
public final class PublicChatHelper {

    private static final Set<String> openPages = Collections.synchronizedSet(new HashSet<String>());

    private PublicChatHelper() {
    }

    /** Records the page (by its class) as open or closed. */
    public static void updateActivityState(Activity activity, boolean open) {
        if (open) {
            openPages.add(activity.getClass().getName());
        } else {
            openPages.remove(activity.getClass().getName());
        }
    }
}
