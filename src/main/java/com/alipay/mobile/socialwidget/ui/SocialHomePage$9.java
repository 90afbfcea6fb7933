/*
 * Runnable that calls startPlay on its SocialHomePage with the isFromDismiss flag captured when it
 * was built.
 */
package com.alipay.mobile.socialwidget.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class SocialHomePage$9 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Fixed at construction, so each run passes the same value to startPlay.
     */
    final boolean val$isFromDismiss;
    final SocialHomePage this$0;

    SocialHomePage$9(SocialHomePage page, boolean isFromDismiss) {
        this.this$0 = page;
        this.val$isFromDismiss = isFromDismiss;
    }

    @Override
    public void run() {
        // startPlay is skipped when PatchProxy reports the call as supported.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.this$0.startPlay(this.val$isFromDismiss);
        }
    }
}
