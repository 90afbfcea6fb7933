/*
 * Background task queued once the user confirms the clear-all dialog. It reaches the page through
 * the dialog listener and then the menu listener, and calls deleteAllMsg on the executor thread
 * rather than in the dialog callback.
 */
package com.alipay.mobile.socialwidget.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class TaSessionPage$2$1$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TaSessionPage$2$1 outer;

    TaSessionPage$2$1$1(TaSessionPage$2$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            TaSessionPage page = outer.outer.page;
            page.deleteAllMsg();
        }
    }
}
