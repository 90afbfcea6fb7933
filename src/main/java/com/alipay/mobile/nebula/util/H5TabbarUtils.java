package com.alipay.mobile.nebula.util;

import android.os.Bundle;

/**
 * The tab bar of an H5 app: which of its tabs a url opens. The container shows no tab bar of its
 * own (the NebulaX session tab bar is not in the build), so an app has no tabs and no url is a
 * tab's.
 */
public class H5TabbarUtils {

    /** The index of the app's tab whose page is the url, or -1 when no tab's page is. */
    public static int ifUrlMatch(String appId, String url, Bundle startParams) {
        return -1;
    }
}
