/*
 * Runnable bound to a SocialHomePage that asks the page's chat service to restore lost messages
 * and then calls SocialHomePage.access$9700 on the same page, in that order.
 */
package com.alipay.mobile.socialwidget.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class SocialHomePage$5 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final SocialHomePage this$0;

    SocialHomePage$5(SocialHomePage page) {
        this.this$0 = page;
    }

    @Override
    public void run() {
        // Both steps are skipped when PatchProxy reports the call as supported.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.this$0.getChatService().restoreLostMsgs();
            SocialHomePage.access$9700(this.this$0);
        }
    }
}
