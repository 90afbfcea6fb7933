/*
 * Confirm-button handler of the delete-session dialog shown by cleanLocalDataAlert. It carries
 * that dialog's type and id. When pressed, it queues an inner Runnable on the page's urgent
 * executor that removes the session's local row and messages.
 */
package com.alipay.mobile.socialwidget.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class TaSessionPage$7 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TaSessionPage page;
    final int type;
    final String id;

    TaSessionPage$7(TaSessionPage page, int type, String id) {
        this.page = page;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The inner Runnable declares no redirect field of its own, so its PatchProxy check
            // uses this class's static changeQuickRedirect.
            page.getUrgentExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Type 1 treats the id as a discussion topic id and type 2 as a
                        // private-chat user id. Any other type does nothing.
                        if (type == 1) {
                            page.cleanLocalDiscussionData(id);
                        } else if (type == 2) {
                            page.cleanLocalPrivateMsgData(id);
                        }
                    }
                }
            });
        }
    }
}
