package com.alipay.mobile.nebulax.integration;

import android.content.Context;

import com.alipay.mobile.nebulax.common.utils.NXLogger;

/**
 * The NebulaX runtime of this process: made once, by the first createInstance (the service in a
 * tiny process, or the NebulaActivity that opens an app), for the application of the context it
 * is given; later calls keep it. Its class loader is the one that NebulaX's parcels and extensions
 * are read with.
 */
public final class NebulaX {

    private static volatile NebulaX sInstance;

    private final Context context;

    private NebulaX(Context context) {
        this.context = context;
    }

    public static void createInstance(Context context) {
        if (sInstance != null || context == null) {
            return;
        }
        synchronized (NebulaX.class) {
            if (sInstance == null) {
                Context app = context.getApplicationContext();
                sInstance = new NebulaX(app != null ? app : context);
                NXLogger.d("NebulaXInt:NebulaX", "NebulaX created in " + sInstance.context.getPackageName());
            }
        }
    }
}
