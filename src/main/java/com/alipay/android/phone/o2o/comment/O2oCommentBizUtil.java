package com.alipay.android.phone.o2o.comment;

/** The comment bundle's name and version, as its templates and requests name them. */
public class O2oCommentBizUtil {

    public static String getBundleName() {
        return BuildConfig.BUNDLE_NAME;
    }

    public static String getBundleVersion() {
        return BuildConfig.BUNDLE_VERSION;
    }
}
