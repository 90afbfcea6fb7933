package com.alipay.mobile.security.bio.service.local.apsecurity;

import android.content.Context;

/**
 * The bio kit's local service for the device's security token: the apdid token that the bio
 * uploads (behaviour logs, document records) carry. The host program gives the implementation.
 */
public abstract class ApSecurityService {

    /**
     * A token handed over before any service is made; null here, as no host in the program hands
     * one over: callers then ask the service.
     */
    public static String getStaticApDidToken() {
        return null;
    }

    /** Sets the service up with the program's context. */
    public abstract void init(Context context);

    /** The device's apdid token. */
    public abstract String getApDidToken();
}
