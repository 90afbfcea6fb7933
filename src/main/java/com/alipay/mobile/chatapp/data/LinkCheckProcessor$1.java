package com.alipay.mobile.chatapp.data;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Quits the check thread's Looper. Checks still queued are discarded, and posting to handler
 * afterwards has no effect.
 */
public class LinkCheckProcessor$1 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ LinkCheckProcessor this$0;

    public LinkCheckProcessor$1(LinkCheckProcessor linkCheckProcessor) {
        this.this$0 = linkCheckProcessor;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        this.this$0.handlerThread.quit();
    }
}
