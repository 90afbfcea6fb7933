package com.alipay.android.phone.o2o.o2ocommon.util.puti.internal;

import android.content.Context;
import android.text.TextUtils;

/**
 * Looks up a resource id by a reference written "@type/name" (e.g. "@drawable/icon") in the
 * resources of the given package. 0 when there is no such resource.
 */
public class RUtils {

    public static int getResource(String packageName, Context context, String reference) {
        if (context == null || TextUtils.isEmpty(reference)) {
            return 0;
        }
        String ref = reference.startsWith("@") ? reference.substring(1) : reference;
        int slash = ref.indexOf('/');
        if (slash <= 0 || slash == ref.length() - 1) {
            return 0;
        }
        String type = ref.substring(0, slash);
        String name = ref.substring(slash + 1);
        int colon = type.indexOf(':');
        if (colon >= 0) {
            packageName = type.substring(0, colon);
            type = type.substring(colon + 1);
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
