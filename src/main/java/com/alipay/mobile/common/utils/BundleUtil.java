package com.alipay.mobile.common.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/** Bundles of URL queries. */
public class BundleUtil {

    /** The query ("a=1&b=2", values URL-decoded) as a bundle of strings; empty for none. */
    public static Bundle serialBundle(String query) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(query)) {
            return bundle;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            bundle.putString(Uri.decode(key), Uri.decode(value));
        }
        return bundle;
    }
}
