/*
 * Declares the native crypto entry points and loads the shared libraries that implement them;
 * loadNativeLibs must have returned true before either native method is called.
 */
package com.alipay.android.phone.securitycrypt;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class AntCrypt {
    public static native String getContentWithKey(final String p0, final String p1, final String p2);

    public static native String methodDL(final Object p0);

    public static boolean loadNativeLibs() {
        boolean b = false;
        try {
            System.loadLibrary("openssl");
            System.loadLibrary("antpng");
            // Loaded in this order; a failure stops the remaining loads, and the method returns
            // false.
            System.loadLibrary("securitycrypt");
            b = true;
        }
        catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AntCrypt", "load library error.", t);
        }
        return b;
    }
}
