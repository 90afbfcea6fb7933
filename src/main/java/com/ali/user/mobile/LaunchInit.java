/*
 * Runs one-time startup for the user module with the application context: it initialises
 * AliUserInit, reports location with an empty argument, and then marks itself done so later calls
 * skip all of it.
 */
package com.ali.user.mobile;

import android.content.Context;

import com.ali.user.mobile.report.ReportLocationService;

import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchInit {
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(Context context) {
        if (!initialized.get()) {
            context = context.getApplicationContext();
            AliUserInit.init(context);
            ReportLocationService.getInstance(context).reportLocation("");

            initialized.set(true);
        }
    }
}
