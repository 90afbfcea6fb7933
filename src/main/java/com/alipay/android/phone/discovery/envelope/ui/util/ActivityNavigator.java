package com.alipay.android.phone.discovery.envelope.ui.util;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * Opens the red-envelope pages inside the envelope app: EnvelopeApp sets itself here on create
 * and clears it on destroy, and every page is started through the framework under that app.
 */
public class ActivityNavigator {

    /** The running envelope app; null while it is not running (pages then start under no app). */
    public static ActivityApplication application;

    public static void startActivity(Class<?> clazz) {
        startActivity(clazz, (Bundle) null);
    }

    public static void startActivity(Class<?> clazz, Bundle extras) {
        AlipayApplication.getInstance().getMicroApplicationContext().startActivity(application, intentOf(clazz, extras));
    }

    /** Starts the page with the extras of the given intent. */
    public static void startActivity(Class<?> clazz, Intent extras) {
        Intent intent = intentOf(clazz, null);
        if (extras != null) {
            intent.putExtras(extras);
        }
        AlipayApplication.getInstance().getMicroApplicationContext().startActivity(application, intent);
    }

    /** Starts the page from the top page, which gets its result under requestCode. */
    public static void startActivityForResult(Class<?> clazz, int requestCode, Bundle extras) {
        AlipayApplication.getInstance().getMicroApplicationContext().startActivityForResult(application, intentOf(clazz, extras), requestCode);
    }

    /** The router's way to a page: the arguments come as the page's extras. */
    public static void navigate(Class<?> clazz, Bundle args) {
        startActivity(clazz, args);
    }

    /** Opens a page from outside the envelope pages (the chat's menu): the same as navigate. */
    public static void open(Class<?> clazz, Bundle args) {
        startActivity(clazz, args);
    }

    private static Intent intentOf(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
