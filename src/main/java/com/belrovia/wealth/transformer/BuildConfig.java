package com.belrovia.wealth.transformer;

public final class BuildConfig {

    /**
     * Whether it is debug version or not. Set to "true" for development, set to "false" for
     * release.
     */
    public static final boolean DEBUG = false;

    /** Android application package name. */
    public static final String APPLICATION_ID = "com.alipay.android.phone.wallet.transformer";

    /** Android build type. */
    public static final String BUILD_TYPE = "release";

    /** Version code. */
    public static final int VERSION_CODE = 200;

    /** Version name. */
    public static final String VERSION_NAME = "2.0.0";

    /** Bundle version. */
    public static final String BUNDLE_VERSION = "1.0.0.181204142135";

    /** Build flavor. */
    public static final String FLAVOR = "";

    public static final String BUNDLE_NAME = "android-phone-wallet-transformer";
}
