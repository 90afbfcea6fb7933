/*
 * Task that quitThread posts on the check thread's own queue. It runs after the checks posted
 * before it, then quits the HandlerThread, which discards anything queued behind it.
 */
package com.alipay.mobile.chatapp.data;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class QuitCheckThreadRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ LinkCheckProcessor processor;

    public QuitCheckThreadRunnable(LinkCheckProcessor linkCheckProcessor) {
        this.processor = linkCheckProcessor;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        this.processor.handlerThread.quit();
    }
}
