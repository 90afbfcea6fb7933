package com.alipay.mobile.security.bio.utils;

import android.view.View;

/** Finds a child view by its id, as the type the caller wants. */
public class ViewUtil {

    public static <T extends View> T findView(View parent, int id, Class<T> type) {
        return type.cast(parent.findViewById(id));
    }
}
