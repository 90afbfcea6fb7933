package com.alipay.mobile.beehive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Phone actions of the beehive components. */
public class PhoneUtil {

    /**
     * Opens the dialer with the number filled in (the user places the call). Several numbers in
     * one text (separated by ";" or ",") give the first. No number, or no dialer: nothing happens.
     */
    public static void call(Context context, String tel) {
        if (context == null || TextUtils.isEmpty(tel)) {
            return;
        }
        String number = tel.split("[;,]")[0].trim();
        if (number.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e("PhoneUtil", "no dialer: " + e);
        }
    }
}
