/*
 * Closes the dialog on cancel, then backs out of the activity that made this listener, if it still
 * exists. The activity is held through a weak reference, so it can be collected while the dialog
 * lives, and then only the dismiss happens.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.lang.ref.WeakReference;

public final class QuitCancelListener implements DialogInterface.OnCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<BaseFragmentActivity> activityRef;
    
    public QuitCancelListener(BaseFragmentActivity activity) {
        this.activityRef = new WeakReference(activity);
    }
    
    public final void onCancel(DialogInterface dialog) {
        if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            // Dismissal comes before onBackPressed.
            dialog.dismiss();
            BaseFragmentActivity acTemp = this.activityRef.get();
            if (acTemp != null) {
                acTemp.onBackPressed();
            }
        }
    }
}
