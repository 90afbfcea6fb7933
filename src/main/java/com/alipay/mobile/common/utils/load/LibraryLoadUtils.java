package com.alipay.mobile.common.utils.load;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Loads the app's native libraries. */
public class LibraryLoadUtils {

    /**
     * Loads lib{name}.so; false (logged) when it could not be loaded. The second argument asks for
     * a retry from the app's own library folder, which the system loader already searches.
     */
    public static boolean loadLibrary(String name, boolean retry) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("LibraryLoadUtils", "loadLibrary " + name + ": " + t);
            return false;
        }
    }
}
