package com.alipay.mobile.nebula.startParam;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The start parameters of the container's sessions, by session id, for an app started again. */
public class H5AppStartParam {

    private static final H5AppStartParam INSTANCE = new H5AppStartParam();

    private final Map<String, Bundle> params = new ConcurrentHashMap<>();

    public static H5AppStartParam getInstance() {
        return INSTANCE;
    }

    public void put(String sessionId, Bundle startParams) {
        if (sessionId != null && startParams != null) {
            params.put(sessionId, startParams);
        }
    }

    /** The session's start parameters, or null when none were kept. */
    public Bundle get(String sessionId) {
        return sessionId == null ? null : params.get(sessionId);
    }
}
