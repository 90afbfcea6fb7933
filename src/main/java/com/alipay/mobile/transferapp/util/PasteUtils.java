package com.alipay.mobile.transferapp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Reads what the user copied, which the account input offers as the payee. */
public class PasteUtils {

    /** The clipboard's first text, trimmed; null when it holds none. */
    public static String getClipboardText(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null || !cm.hasPrimaryClip()) {
                return null;
            }
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return null;
            }
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text == null ? null : text.toString().trim();
        } catch (Exception e) {
            return null;
        }
    }
}
