/*
 * Shows at most one progress dialog at a time. showLoading dismisses any current dialog through
 * hide before creating a new one, and hide clears the stored reference, so repeated hide calls do
 * nothing.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APGenericProgressDialog;
import com.alipay.mobile.nebula.provider.H5LoadingDialog;
import com.alipay.mobile.nebula.util.H5Log;

public class H5LoadingDialogImpl implements H5LoadingDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog currently shown, or null after hide.
     */
    private APGenericProgressDialog apGenericProgressDialog;
    @Override
    public void showLoading(Activity activity, String message) {
        // Nothing happens for a null or finishing activity, and in that case any previous dialog
        // stays up.
        if (!PatchProxy.proxy(new Object[]{activity, message}, this, changeQuickRedirect, false, "showLoading(android.app.Activity,java.lang.String)", new Class[]{Activity.class, String.class}, Void.TYPE).isSupported && activity != null && !activity.isFinishing()) {
            hide();
            apGenericProgressDialog = new APGenericProgressDialog(activity);
            // The back key cancels the dialog, but touches outside it do not.
            apGenericProgressDialog.setCancelable(true);
            apGenericProgressDialog.setCanceledOnTouchOutside(false);
            apGenericProgressDialog.setMessage(message);
            apGenericProgressDialog.setProgressVisiable(true);
            apGenericProgressDialog.show();
        }
    }

    @Override
    public void hide() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hide()", new Class[0], Void.TYPE).isSupported){
            try {
                if (apGenericProgressDialog != null) {
                    apGenericProgressDialog.dismiss();
                    apGenericProgressDialog = null;
                }
            }catch (Throwable t){
                H5Log.e("",t);
            }
        }
    }
}
