package com.alipay.mobile.blessingcard.view.dialog;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.blessingcard.view.MemLeakFixedDialogFragment;

/**
 * A dialog of the blessing card pages: it tells its callback (the page that shows it) when its
 * card was taken (onSuccess) or not (onFail).
 */
public class BaseDialog extends MemLeakFixedDialogFragment {
    public static ChangeQuickRedirect patchRedirect;

    public DialogCallback dialogCallback;

    /** The page's side of a card dialog. */
    public interface DialogCallback {
        void onSuccess(BaseDialog dialog);

        void onFail();
    }

    /** Whether the dialog's activity can still show it (there, not finishing, not destroyed). */
    public boolean activityEnable() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
