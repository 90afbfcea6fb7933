/*
 * DialogFragment base that carries a DialogType tag, a text field and one dismiss listener, and on
 * detach tries to stop the dismissed dialog's stored dismiss and cancel Messages from pointing
 * back at this fragment. onDismiss records the DialogInterface it receives; onDetach reads
 * NEW_YEAR_CLEAR_DIALOG_MESSAGE_SWITCH from ConfigService and, unless it is exactly "OFF", uses
 * reflection to null each Message's obj that is this fragment. The listener and the stored dialog
 * are cleared on each detach, so the cleanup only covers a dismissal that happened before that
 * detach.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.dialog;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.lang.reflect.Field;

public class BaseDlgFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseDlgFragment.OnDialogDismissListener listener;
    /**
     * Defaults to NoDefinition until setDialogType is called.
     */
    public BaseDlgFragment.DialogType dialogType = BaseDlgFragment.DialogType.NoDefinition;
    /**
     * Set only in onDismiss and cleared in onDetach; while it is null, onDetach skips the Message
     * cleanup.
     */
    private DialogInterface dialogInterface;
    public String textEggContent;

    public BaseDlgFragment() {
    }

    public BaseDlgFragment.DialogType getDialogType() {
        return this.dialogType;
    }

    public void onDetach() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDetach()", new Class[0], Void.TYPE).isSupported) {
            super.onDetach();
            // Dropped here so a dismissal after detach does not reach the old listener.
            this.listener = null;
            if(this.dialogInterface != null) {
                // true means run the cleanup; it stays on unless PatchProxy supplies false or the
                // config value turns it off.
                boolean isException = true;
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkClearDialogMessageSwitch()", new Class[0], Boolean.TYPE);
                if(proxyResult.isSupported) {
                    isException = ((Boolean)proxyResult.result).booleanValue();
                } else {
                    // TextUtils.equals accepts null, so a missing config value keeps the cleanup
                    // on; only the exact value "OFF" disables it.
                    boolean switchEnable = TextUtils.equals(((ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName())).getConfig("NEW_YEAR_CLEAR_DIALOG_MESSAGE_SWITCH"), "OFF");
                    if(switchEnable) {
                        isException = false;
                    }
                }

                if(isException) {
                    try {
                        // getDeclaredField looks only at the dialog's runtime class, not its
                        // superclasses; when that class does not declare the field, the exception
                        // is logged and this step changes nothing.
                        Field ignore = this.dialogInterface.getClass().getDeclaredField("mDismissMessage");
                        ignore.setAccessible(true);
                        Message mDismissMessageField = (Message)ignore.get(this.dialogInterface);
                        LogCatLog.i("BaseDlgFragment", "onDismissmDismissMessageField:" + mDismissMessageField);
                        // Only a Message whose obj is this fragment is changed; a null Message or
                        // one pointing elsewhere is left as it is.
                        if(mDismissMessageField != null && mDismissMessageField.obj == this) {
                            mDismissMessageField.obj = null;
                        }
                    } catch (NoSuchFieldException e) {
                        LogCatLog.printStackTraceAndMore(e);
                    } catch (IllegalAccessException e) {
                        LogCatLog.printStackTraceAndMore(e);
                    } catch (Exception e) {
                        LogCatLog.printStackTraceAndMore(e);
                    }

                    // Kept in its own try block so a failure on the dismiss Message does not skip
                    // the cancel Message.
                    try {
                        Field ignore1 = this.dialogInterface.getClass().getDeclaredField("mCancelMessage");
                        ignore1.setAccessible(true);
                        Message mCancelMessageField = (Message)ignore1.get(this.dialogInterface);
                        LogCatLog.i("BaseDlgFragment", "onDismissmCancelMessageField:" + mCancelMessageField);
                        if(mCancelMessageField != null && mCancelMessageField.obj == this) {
                            mCancelMessageField.obj = null;
                        }
                    } catch (NoSuchFieldException e) {
                        LogCatLog.printStackTraceAndMore(e);
                    } catch (IllegalAccessException e) {
                        LogCatLog.printStackTraceAndMore(e);
                    } catch (Exception e) {
                        LogCatLog.printStackTraceAndMore(e);
                    }
                }
            }

            // Cleared whether or not the cleanup ran, so the next detach only acts after a new
            // onDismiss.
            this.dialogInterface = null;
        }
    }

    public void onDismiss(DialogInterface dialog) {
        if(!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            LogCatLog.i("BaseDlgFragment", "onDismiss:" + dialog);
            // Stored before super.onDismiss so onDetach can reach the dialog that was dismissed.
            this.dialogInterface = dialog;
            super.onDismiss(dialog);
            // The listener is called after the superclass handling, with the same DialogInterface.
            if(this.listener != null) {
                this.listener.onDismiss(dialog);
            }

        }
    }

    public void setDialogType(BaseDlgFragment.DialogType type) {
        this.dialogType = type;
    }

    public void setOnDialogDismissListener(BaseDlgFragment.OnDialogDismissListener listener) {
        this.listener = listener;
    }

    public interface OnDialogDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Values act only as tags read through getDialogType; no behaviour in this class depends on
     * them.
     */
    public static enum DialogType {
        NoDefinition,
        CouponEnd,
        Coupon,
        FuCard,
        Discount,
        CunTao,
        ColorEgg,
        TextEgg;

        public static ChangeQuickRedirect changeQuickRedirect;

        private DialogType() {
        }
    }
}
