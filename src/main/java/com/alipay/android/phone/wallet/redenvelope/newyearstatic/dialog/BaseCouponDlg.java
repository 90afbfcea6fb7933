/*
 * Dialog base that forwards its own show and dismiss events to one optional
 * OnDialogControlListener. The constructor installs a show listener and a dismiss listener on the
 * dialog itself; each reads the listener field when the event fires, so the listener can be set,
 * replaced or removed at any time. Calling setOnShowListener or setOnDismissListener on an
 * instance replaces these hooks and stops the forwarding.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class BaseCouponDlg extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnDialogControlListener dialogControlListener;

    public BaseCouponDlg(Context context) {
        // A theme id of 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public BaseCouponDlg(Context context, int themeResId) {
        super(context, themeResId);
        // Both forwarding listeners are installed only when PatchProxy does not report init() as
        // supported.
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            this.setOnShowListener(new OnShowListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onShow(DialogInterface dialog) {
                    if(!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onShow(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        if(BaseCouponDlg.this.dialogControlListener != null) {
                            BaseCouponDlg.this.dialogControlListener.onShow();
                        }

                    }
                }
            });
            this.setOnDismissListener(new OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onDismiss(DialogInterface dialog) {
                    if(!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        if(BaseCouponDlg.this.dialogControlListener != null) {
                            BaseCouponDlg.this.dialogControlListener.onDismiss();
                        }

                    }
                }
            });
        }
    }

    /**
     * Show and dismiss events after this call are dropped.
     */
    public void removeDialogControlListener() {
        this.dialogControlListener = null;
    }

    public void setDialogControlListener(OnDialogControlListener listener) {
        this.dialogControlListener = listener;
    }

    /**
     * Callbacks take no arguments, so a listener shared by several dialogs cannot tell which one
     * fired.
     */
    public interface OnDialogControlListener {
        void onShow();

        void onDismiss();
    }
}
