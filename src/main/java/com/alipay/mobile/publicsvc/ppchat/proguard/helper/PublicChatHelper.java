package com.alipay.mobile.publicsvc.ppchat.proguard.helper;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * The life pages' shared steps: a page tells here whether it is open (updateActivityState), and
 * the life home's follow and publish-retry clicks are logged here (no spm of theirs is in the
 * tree: each is logged under its own name, with the account and the entry source).
 */
public final class PublicChatHelper {

    private PublicChatHelper() {
    }

    /** A page opened or closed: nothing in the tree reads the life pages' open state, so nothing is kept. */
    public static void updateActivityState(Activity activity, boolean open) {
    }

    public static void onPageDestroy(Activity activity, boolean destroyed) {
        updateActivityState(activity, !destroyed);
    }

    public static void onFollowClick(Activity activity, String publicId, String source) {
        click("tmlife_follow", publicId, source);
    }

    public static void onRetryClick(String publicId) {
        click("tmlife_publish_retry", publicId, null);
    }

    public static void onIgnoreClick(String publicId) {
        click("tmlife_publish_ignore", publicId, null);
    }

    private static void click(String seed, String publicId, String source) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(seed);
        behavor.setParam1(publicId);
        behavor.setParam2(source);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
