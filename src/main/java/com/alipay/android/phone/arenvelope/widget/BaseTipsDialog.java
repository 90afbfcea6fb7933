/*
 * Base tip dialog using the thumbs_dialog style and the dialog_tips_main layout. It declines to
 * show when its Activity is finishing or destroyed, so callers can call show without checking the
 * host state first.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class BaseTipsDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so show can check whether the host Activity can still display a window.
     */
    private Context mContext;

    public BaseTipsDialog(Context context) {
        super(context, R.style.thumbs_dialog);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_main);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns false for a null or finishing activity and true otherwise, except that on API 17 and
     * later a destroyed activity also gives false.
     */
    public static boolean isActivityEnable(Activity activity) {
        boolean flag = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "isActivityEnable(android.app.Activity)", new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (activity == null || activity.isFinishing()) {
            return false;
        } else {
            // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
            // alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return true;
            }
            if (!activity.isDestroyed()) {
                flag = true;
            }
            return flag;
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported || this.mContext == null) {
            return;
        }
        // A non-Activity context is shown without a check. An Activity context is shown only while
        // isActivityEnable holds, which avoids attaching a window to a dead activity. A null
        // context shows nothing.
        if (!(this.mContext instanceof Activity) || isActivityEnable((Activity) this.mContext)) {
            super.show();
        }
    }
}
