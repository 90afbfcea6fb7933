package com.alipay.mobile.h5container.api;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Which single-sign-on domains (by their config key) still need the login cookie put in, and
 * whether a new login asks for that again (setNeedAutoLogin on each login).
 */
public class H5SsoFlagHolder {

    private static final Map<String, Boolean> flags = new HashMap<>();
    private static boolean needAutoLogin = false;

    /** Known keys start flagged: their domains need the login put in. */
    public static synchronized void initFlag(Collection<String> keys) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            if (!flags.containsKey(key)) {
                flags.put(key, true);
            }
        }
    }

    public static synchronized void setFlag(String key, boolean value) {
        flags.put(key, value);
    }

    public static synchronized boolean getFlag(String key) {
        Boolean flag = flags.get(key);
        return flag == null || flag;
    }

    /** A login happened: every domain needs the login put in again. */
    public static synchronized void setNeedAutoLogin(boolean need) {
        needAutoLogin = need;
        if (need) {
            for (String key : flags.keySet()) {
                flags.put(key, true);
            }
        }
    }

    public static synchronized boolean isNeedAutoLogin() {
        return needAutoLogin;
    }
}
