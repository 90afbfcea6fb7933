/*
 * Background task queued when the float menu's mark-all-read entry is chosen. It reaches the page
 * through the menu listener and calls markAllRead on the executor thread.
 */
package com.alipay.mobile.socialwidget.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class TaSessionPage$2$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TaSessionPage$2 outer;

    TaSessionPage$2$3(TaSessionPage$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            TaSessionPage page = outer.page;
            page.markAllRead();
        }
    }
}
