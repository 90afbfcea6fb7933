/*
 * Stand-in for a phone maker's launcher quick-action SDK (com.huawei.android.quickaction): an
 * action's icon, named by a package and drawable resource id.
 */
package com.huawei.android.quickaction;

import android.content.Context;

public final class ActionIcon {

    private final String packageName;
    private final int resId;

    private ActionIcon(String packageName, int resId) {
        this.packageName = packageName;
        this.resId = resId;
    }

    public static ActionIcon createWithResource(Context context, int resId) {
        return new ActionIcon(context.getPackageName(), resId);
    }

    public String getPackageName() {
        return packageName;
    }

    public int getResId() {
        return resId;
    }
}
