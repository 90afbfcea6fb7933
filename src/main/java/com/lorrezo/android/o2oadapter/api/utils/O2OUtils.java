package com.lorrezo.android.o2oadapter.api.utils;

import android.content.Context;

/**
 * Platform helpers of the O2O modules; O2OUtilsImpl in the impl package supplies the instance.
 */
public abstract class O2OUtils {

    private static final String IMPL = "com.lorrezo.android.o2oadapter.impl.utils.O2OUtilsImpl";

    private static volatile O2OUtils instance;

    public static O2OUtils getInstance() {
        if (instance == null) {
            synchronized (O2OUtils.class) {
                if (instance == null) {
                    try {
                        instance = (O2OUtils) Class.forName(IMPL).newInstance();
                    } catch (Throwable t) {
                        throw new IllegalStateException("no O2OUtils implementation", t);
                    }
                }
            }
        }
        return instance;
    }

    public abstract boolean equalsIgnoreCase(String str1, String str2);

    public abstract Context getApplicationContext();

    public abstract String getProductVersion();
}
