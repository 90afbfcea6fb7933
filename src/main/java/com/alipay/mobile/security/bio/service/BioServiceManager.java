package com.alipay.mobile.security.bio.service;

import android.content.Context;

/**
 * The bio framework's service lookup: the ext services of the bio modules by their interface,
 * created on the first lookup. The manager made last is the current one.
 */
public abstract class BioServiceManager {

    private static BioServiceManager sCurrentInstance;

    protected final Context mContext;

    protected BioServiceManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (BioServiceManager.class) {
            sCurrentInstance = this;
        }
    }

    public static synchronized BioServiceManager getCurrentInstance() {
        return sCurrentInstance;
    }

    public Context getBioApplicationContext() {
        return mContext;
    }

    /** The service registered under the class's name, or null. */
    public <T> T getBioService(Class<T> clazz) {
        return clazz.cast(getBioService(clazz.getName()));
    }

    public abstract Object getBioService(String interfaceName);

    /** Destroys the services made so far; a released manager is no longer the current one. */
    public void destroy() {
        synchronized (BioServiceManager.class) {
            if (sCurrentInstance == this) {
                sCurrentInstance = null;
            }
        }
    }
}
