/*
 * Shows a startup-failure dialog for an App and exits the app when its confirm button is pressed.
 * The dialog is built through an H5DialogManagerProvider looked up by class name. It is then given
 * its cancelable flag and positive listener, and only after that is it shown. When the app has no
 * context, or its context is not an Activity, nothing is shown and an error is logged instead.
 */
package com.alipay.mobile.nebulax.integration.base.proxy;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebula.provider.H5DialogManagerProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.ui.DialogService;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

public class DialogServiceProxy implements DialogService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void showErrorDialog(final App app, boolean cancelable) {
        // The boolean is boxed as a Byte 1 or 0 because patch arguments travel in an Object array.
        // A supported patch skips the dialog entirely.
        if (PatchProxy.proxy(new Object[]{app, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "showErrorDialog(com.alipay.mobile.nebulax.app.App,boolean)",
                new Class[]{App.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // createDialog takes an Activity, so a null app context and a non-Activity context (for
        // example an application context) both fall to the error log below.
        if (app.getAppContext() != null && app.getAppContext().getContext() instanceof Activity) {
            final H5DialogManagerProvider dialogManager =
                    (H5DialogManagerProvider) H5Utils.getProvider(H5DialogManagerProvider.class.getName());
            // The nulls leave no title and no negative button, only the fixed message and the
            // single confirm text.
            dialogManager.createDialog((Activity) app.getAppContext().getContext(), null,
                    "启动失败，请退出重试。", "确认", null, null);
            dialogManager.setDialogCancelable(cancelable);
            // The anonymous listener captures the final app and dialogManager locals, so it acts
            // on the same manager that shows the dialog.
            dialogManager.setPositiveListener(new H5DialogManagerProvider.OnClickPositiveListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    // Pressing confirm exits the app first, then resets the cancelable flag to
                    // true and releases the manager, in that order.
                    app.exit();
                    dialogManager.setDialogCancelable(true);
                    dialogManager.release();
                }
            });
            dialogManager.showDialog();
        } else {
            NXLogger.e("NebulaXInt:DialogServiceProxy", "show error dialog error , context is null or not activity!");
        }
    }
}
