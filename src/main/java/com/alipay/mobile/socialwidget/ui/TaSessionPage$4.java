/*
 * Background task that closes cursors on the urgent executor. It first closes the cursor it was
 * given, which onDestroy takes back from the adapter and which may be null, then the cursor held
 * in the page's cursor field.
 */
package com.alipay.mobile.socialwidget.ui;

import android.database.Cursor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class TaSessionPage$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TaSessionPage page;
    final Cursor cursor;

    TaSessionPage$4(TaSessionPage page, Cursor cursor) {
        this.page = page;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            if (cursor != null) {
                cursor.close();
            }
            // page.cursor is read when the task runs, not when it is created, so it is the latest
            // cursor LoadDataHandler stored. It may be the same object as the one closed just
            // above.
            if (page.cursor != null) {
                page.cursor.close();
            }
        }
    }
}
