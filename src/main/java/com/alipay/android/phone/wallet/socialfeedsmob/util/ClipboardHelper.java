package com.alipay.android.phone.wallet.socialfeedsmob.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copying of comment text, and the width a "more" view of the feed layouts may take. */
public class ClipboardHelper {

    public static void copyText(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** The screen width: the most a child of a feed row can measure. */
    public static int measureWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
