package com.alipay.mobile.quinox.bundle;

/** A module of the app (a bundle) by its name and version. */
public class Bundle {

    private final String mName;
    private final String mVersion;

    public Bundle(String name, String version) {
        mName = name;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }
}
