/*
 * A DialogFragment that, on destruction, reads the dismiss and cancel Messages held by its Dialog
 * through reflection and clears their obj when it points at this fragment. onCreate reads a flag
 * from ConfigDataManager. onActivityCreated keeps the Dialog only when isNeedFix holds, and
 * onDestroy then reflects and releases, so the steps depend on this lifecycle order. Below
 * LOLLIPOP the work always runs; from LOLLIPOP on it runs only when the config flag is set.
 */
package com.alipay.mobile.blessingcard.view;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.lang.reflect.Field;

/**
 * 修复内存泄露的DialogFragment。
 * 在onDestroy()时通过反射取得Dialog的mDismissMessage和mCancelMessage，
 * 若其obj指向本对象则置为null，避免本对象被一直引用。
 */
public class MemLeakFixedDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Captured in onActivityCreated only when the fix applies; otherwise it stays null and
     * reflectToGetMsgObj reads nothing.
     */
    private Dialog mDialog;
    /**
     * Filled by reflection in onDestroy; each one stays null if its lookup fails, and
     * releaseMsgObj then skips it.
     */
    private Message mDismissMessage;
    private Message mCancelMessage;
    /**
     * Read from ConfigDataManager in onCreate, before onActivityCreated and onDestroy consult
     * isNeedFix.
     */
    private boolean needDealLeakDialog;
    private static final String TAG = "BlessingCard_MemLeakFixedDialogFragment";
    
    public MemLeakFixedDialogFragment() {
    }

    /**
     * Example: on API 19 the result is true whatever the flag says; on API 28 it equals the config
     * flag.
     */
    private boolean isNeedFix() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || needDealLeakDialog;
    }
    
    private void reflectToGetMsgObj() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reflectToGetMsgObj()", new Class[0], Void.TYPE).isSupported) {
            LogCatUtil.debug(TAG, "reflectToGetMsgObj:###");

            if (mDialog != null) {
                long _startTS = System.currentTimeMillis();
                // Each field is read in its own try, so a failure on one still lets the other be
                // read; the Throwable catch also covers other errors, such as a failed cast to
                // Message.
                try {
                    Field dismissMessageField = Dialog.class.getDeclaredField("mDismissMessage");
                    dismissMessageField.setAccessible(true);
                    mDismissMessage = (Message) dismissMessageField.get(mDialog);
                    LogCatUtil.debug(TAG, "mDismissMessageField:" + mDismissMessage);
                } catch (NoSuchFieldException ne) {
                    LogCatUtil.warn(TAG, "NoSuchFieldException:" + ne.getMessage());
                } catch (IllegalAccessException ie) {
                    LogCatUtil.warn(TAG, "IllegalAccessException:" + ie.getMessage());
                } catch (Throwable th) {
                    LogCatUtil.warn(TAG, th.getMessage());
                }

                try {
                    Field cancelMessageField = Dialog.class.getDeclaredField("mCancelMessage");
                    cancelMessageField.setAccessible(true);
                    mCancelMessage = (Message) cancelMessageField.get(mDialog);
                    LogCatUtil.debug(TAG, "cancelMsg:" + mCancelMessage);
                } catch (NoSuchFieldException ne) {
                    LogCatUtil.warn(TAG, "NoSuchFieldException:" + ne.getMessage());
                } catch (IllegalAccessException ie) {
                    LogCatUtil.warn(TAG, "IllegalAccessException:" + ie.getMessage());
                } catch (Throwable th) {
                    LogCatUtil.warn(TAG, th.getMessage());
                }
                long _endTS = System.currentTimeMillis();
                LogCatUtil.debug(TAG, "Cost time = " + (_endTS - _startTS));
            }
        }
    }

    private void releaseMsgObj() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "releaseMsgObj()", new Class[0], Void.TYPE).isSupported) {
            LogCatUtil.debug(TAG, "hackToFixMemoryLeak:###");

            // Only an obj identical to this fragment is cleared; a Message carrying any other
            // object is left untouched.
            if (mDismissMessage != null && mDismissMessage.obj == this) {
                mDismissMessage.obj = null;
                LogCatUtil.debug(TAG, "Set mDismissMessage.obj to null.");
            }

            if (mCancelMessage != null && mCancelMessage.obj == this) {
                mCancelMessage.obj = null;
                LogCatUtil.debug(TAG, "Set mCancelMessage.obj to null.");
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onActivityCreated(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onActivityCreated(savedInstanceState);
            LogCatUtil.info(TAG, "MemLeakFixedDialogFragment onActivityCreated "
                +needDealLeakDialog);
            // Uses the flag onCreate already read; when the check is false, mDialog stays null and
            // onDestroy finds nothing to read.
            if (isNeedFix()) {
                mDialog = getDialog();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            this.needDealLeakDialog = ConfigDataManager.getInstance().needDealLeakDialog();
            LogCatUtil.info(TAG, "MemLeakFixedDialogFragment onCreate " +needDealLeakDialog);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            // super.onDestroy runs first; the Dialog's Messages are then read and cleared, which
            // has an effect only if mDialog was captured earlier.
            super.onDestroy();
            if (isNeedFix()) {
                reflectToGetMsgObj();
                releaseMsgObj();
            }
        }
    }
}
