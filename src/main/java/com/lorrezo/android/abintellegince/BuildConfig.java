package com.lorrezo.android.abintellegince;

public final class BuildConfig {
    public static final boolean DEBUG = true;

    public static final String BUNDLE_NAME = "com-lorrezo-android-abintellegince-abroutersdk";

    public static final String BUNDLE_VERSION = "1.4.1.161226144133";

}
