/*
 * Clear-button handler of the clear-all-messages confirmation dialog shown by TaSessionPage$2. It
 * deletes nothing itself; it queues a TaSessionPage$2$1$1 task on the page's urgent executor.
 */
package com.alipay.mobile.socialwidget.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class TaSessionPage$2$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TaSessionPage$2 outer;

    TaSessionPage$2$1(TaSessionPage$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The dialog and which arguments are not used. The page is reached through the
            // enclosing menu listener's page field.
            outer.page.getUrgentExecutor().execute(new TaSessionPage$2$1$1(this));
        }
    }
}
