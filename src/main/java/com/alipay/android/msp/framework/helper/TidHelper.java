package com.alipay.android.msp.framework.helper;

import android.content.Context;

import com.alipay.android.msp.framework.tid.TidStorage;

/**
 * The cashier's view of the device's tid for pages that ask for it (the tid the cashier's
 * {@link TidStorage} keeps).
 */
public class TidHelper {

    private static TidHelper instance;

    private TidHelper() {
    }

    /** The helper; the store is the app's, whatever the context. */
    public static synchronized TidHelper z(Context context) {
        if (instance == null) {
            instance = new TidHelper();
        }
        return instance;
    }

    /** The stored tid, "" when none is stored. */
    public String getTid() {
        return TidStorage.getInstance().getTid();
    }
}
