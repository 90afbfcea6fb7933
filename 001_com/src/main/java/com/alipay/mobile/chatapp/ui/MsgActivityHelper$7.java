package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * Runnable that calls access$8900 on the helper.
 */
public class MsgActivityHelper$7 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ MsgActivityHelper helper;

    MsgActivityHelper$7(MsgActivityHelper msgActivityHelper) {
        this.helper = msgActivityHelper;
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            try {
                MsgActivityHelper.access$8900(this.helper);
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_chatapp", e);
            }
        }
    }
}
