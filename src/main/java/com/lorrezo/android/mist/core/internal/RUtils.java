package com.lorrezo.android.mist.core.internal;

import android.content.Context;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.Env;

/**
 * Looks up a resource id by a reference written "@type/name" (or "@package:type/name") in the
 * resources of the env's package. 0 when there is no such resource.
 */
public class RUtils {

    public static int getResource(Env env, Context context, String reference) {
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
        String packageName = env == null ? null : env.packageName;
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
