/*
 * Handles a positive button by opening a URL and then closing the scan app. It parses the stored
 * url into a VIEW intent and starts it through the micro application context of the router's
 * ActivityApplication. It then dismisses confirmDialog and destroys the application.
 */
package com.alipay.phone.scancode.callback;

import android.content.Intent;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public final class OpenUrlListener implements APNoticePopDialog.OnClickPositiveListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CodeRouter router;

    final String url;

    OpenUrlListener(CodeRouter codeRouter, String url) {
        this.router = codeRouter;
        this.url = url;
    }

    @Override
    public final void onClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
            // A failure to parse the URL or start the intent is only logged. The dialog is still
            // dismissed and the app destroyed afterwards.
            try {
                Uri parse = Uri.parse(this.url);
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(268435456);
                // The ActivityApplication is passed along with the intent as the app that starts
                // it.
                this.router.getActivityApplication2().getMicroApplicationContext().startActivity(this.router.getActivityApplication2(), intent);
            } catch (Exception e) {
                Logger.d("CodeRouter", e.getMessage());
            }
            this.router.confirmDialog.dismiss();
            this.router.destroyApplication();
        }
    }
}
