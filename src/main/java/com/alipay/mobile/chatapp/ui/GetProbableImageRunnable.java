package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * Runnable that looks up the gallery's newest image for the helper (getProbableImage); a
 * failure is logged.
 */
public class GetProbableImageRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ MsgActivityHelper helper;

    GetProbableImageRunnable(MsgActivityHelper msgActivityHelper) {
        this.helper = msgActivityHelper;
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            try {
                this.helper.getProbableImage();
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_chatapp", e);
            }
        }
    }
}
