/*
 * Static helpers for the editor. They clamp the saved keyboard height, switch the window's
 * soft-input mode, show or hide the keyboard, read the link-card config flag, and check trimmed
 * text length.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialtimelinesdk.R;

public class PCUtilz {
    /**
     * Clamps the stored height, or 0 if none, into the min/max dimension range. With bounds 200
     * and 400, a missing value gives 200, 300 stays 300, and 500 gives 400.
     */
    public static int getKeyboardHeight(Context context) {
        int height;
        int savedHeight = SocialPreferenceManager.getInt("chat_keyboard_height", 0);
        int minHeight = (int) context.getResources().getDimension(R.dimen.emotion_default_height_min);
        int maxHeight = (int) context.getResources().getDimension(R.dimen.emotion_default_height_max);
        if (savedHeight < minHeight) {
            height = minHeight;
        } else {
            height = savedHeight > maxHeight ? maxHeight : savedHeight;
        }
        return height;
    }

    /**
     * The flag picks one of two fixed mode values. PCEMontionUtil calls this with false before
     * opening the emotion panel and with true otherwise.
     */
    public static void setSoftInputAdjust(Activity activity, boolean adjustResize) {
        SocialLogger.error("SocialSdk_TimeLine", " setSoftInputAdjustResize " + adjustResize);
        if (adjustResize) {
            activity.getWindow().setSoftInputMode(19);
        } else {
            activity.getWindow().setSoftInputMode(35);
        }
    }

    /**
     * Any exception is logged and swallowed, including a null view. Hiding the keyboard never
     * fails the caller.
     */
    public static void hideKeyboard(Context context, View view) {
        try {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            SocialLogger.error("tm", "hideKeyBoard" + e.toString());
        }
    }

    /**
     * Posted 5 ms later on the edit text. The field takes focus first, because showSoftInput acts
     * on the focused view.
     */
    public static void showKeyboard(final Context context, final APEditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public final void run() {
                editText.requestFocus();
                ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(editText, 1);
            }
        }, 5L);
    }

    public static boolean isLink2CardEnabled() {
        return SocialConfigManager.getInstance().getBoolean("TIMELINE", "link2card", true);
    }

    /**
     * Null or empty text always passes. Otherwise, outer whitespace is trimmed before the count,
     * so "  ab  " with a limit of 2 passes.
     */
    public static boolean isWithinLimit(String text, int maxLength) {
        return TextUtils.isEmpty(text) || text.trim().length() <= maxLength;
    }
}
