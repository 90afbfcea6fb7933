package com.alipay.android.phone.wallet.standalone.util;

import android.content.Context;
import android.view.View;

/**
 * The stand-alone pay code page finds its resources by name in the app's package (it is built
 * apart from the wallet's R classes). An unknown name gives 0, or null for a view or text.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    private static int getId(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    /** The text of the named string, null when there is none. */
    public static String getStringValue(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? null : context.getString(id);
    }

    /** The view of the named id under parent, null when there is none. */
    public static View findView(View parent, Context context, String name) {
        int id = getViewId(context, name);
        return parent == null || id == 0 ? null : parent.findViewById(id);
    }
}
