/*
 * Static helpers for the soft keyboard: a stored keyboard height, plus showing, hiding or toggling
 * the input method for a view or window. The height is kept in SocialPreferenceManager under
 * chat_keyboard_height, and getDefaultKeyBoardHeight clamps it between two dimension resources so
 * a missing or odd value still gives a usable size. The showSoftInput overloads chain down to one
 * that posts a delayed runnable on the edit text, which requests focus and then asks
 * InputMethodManager to show the keyboard. Each method first consults PatchProxy and skips its
 * body when a replacement is supported.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;

public class KeyBoardUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getConfigKeyBoardHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getConfigKeyBoardHeight()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // 0 when no height has been saved, which getDefaultKeyBoardHeight then raises to the
        // minimum.
        return SocialPreferenceManager.getInt("chat_keyboard_height", 0);
    }

    public static void setConfigKeyBoardHeight(int height) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(height)}, null, changeQuickRedirect, true, "setConfigKeyBoardHeight(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SocialPreferenceManager.putInt("chat_keyboard_height", height);
    }

    public static int getDefaultKeyBoardHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getDefaultKeyBoardHeight(android.content.Context)", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int height = getConfigKeyBoardHeight();
        // Dimensions are read in pixels and truncated to int.
        int miniHeight = (int) context.getResources().getDimension(R.dimen.emotion_default_height_min);
        int maxHeight = (int) context.getResources().getDimension(R.dimen.emotion_default_height_max);
        // Clamps the stored value: say min is 200 and max is 400; a stored 0 gives 200, 500 gives
        // 400, and 300 is returned as is.
        if (height < miniHeight) {
            return miniHeight;
        }
        if (height > maxHeight) {
            return maxHeight;
        }
        return height;
    }

    public static void showKeyBoard(Activity context, View editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, null, changeQuickRedirect, true, "showKeyBoard(android.app.Activity,android.view.View)", new Class[]{Activity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception here, such as a null service or window, is logged rather than thrown.
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            // The window's soft input mode is set before showSoftInput is asked, so the window is
            // prepared when the keyboard appears.
            context.getWindow().setSoftInputMode(21);
            imm.showSoftInput(editText, 0);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    public static void hideKeyBoard(Context context, View editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, null, changeQuickRedirect, true, "hideKeyBoard(android.content.Context,android.view.View)", new Class[]{Context.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            // Hides by the view's window token; an exception on the way, such as a null view, is
            // logged.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    public static void showSoftInput(final Context context, final APEditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, null, changeQuickRedirect, true, "showSoftInput(android.content.Context,com.alipay.mobile.commonui.widget.APEditText)", new Class[]{Context.class, APEditText.class}, Void.TYPE).isSupported) {
            return;
        }
        // Default delay of 5 ms.
        showSoftInput(context, editText, 5L);
    }

    public static void showSoftInput(final Context context, final APEditText editText, long delayMillis) {
        if (PatchProxy.proxy(new Object[]{context, editText, Long.valueOf(delayMillis)}, null, changeQuickRedirect, true, "showSoftInput(android.content.Context,com.alipay.mobile.commonui.widget.APEditText,long)", new Class[]{Context.class, APEditText.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both shorter overloads end up here with show flag 1.
        showSoftInput(context, editText, delayMillis, 1);
    }

    public static void showSoftInput(final Context context, final APEditText editText, long delayMillis, final int showFlags) {
        if (PatchProxy.proxy(new Object[]{context, editText, Long.valueOf(delayMillis), Integer.valueOf(showFlags)}, null, changeQuickRedirect, true, "showSoftInput(android.content.Context,com.alipay.mobile.commonui.widget.APEditText,long,int)", new Class[]{Context.class, APEditText.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Posting delays the focus request and show by delayMillis on the view's queue instead of
        // running them inline; nothing catches errors inside the posted runnable.
        editText.postDelayed(new Runnable(){
            public static ChangeQuickRedirect changeQuickRedirect;

            public final void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    editText.requestFocus();
                    ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(editText, showFlags);
                }
            }
        }, delayMillis);
    }

    public static void setSoftInputAdjustResize(Activity context, boolean adjustResize) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(adjustResize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "setSoftInputAdjustResize(android.app.Activity,boolean)", new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // true and false pick two different fixed soft input modes for the activity window.
        if (adjustResize) {
            context.getWindow().setSoftInputMode(19);
        } else {
            context.getWindow().setSoftInputMode(35);
        }
    }

    public static void toggleSoftInput(Context context) {
        // Unlike show and hide, this call has no try/catch, so an exception reaches the caller.
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "toggleSoftInput(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(0, 2);
        }
    }
}
