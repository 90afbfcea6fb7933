package com.alipay.mobile.alipassapp.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The title bar icons of the pass pages: the action icon and the "more" icon.
 */
public class IconHelper {

    public static Drawable getIcon(Context context) {
        return context.getResources().getDrawable(com.alipay.mobile.ui.R.drawable.titlebar_more_normal);
    }

    public static Drawable getMoreIcon(Context context) {
        return context.getResources().getDrawable(com.alipay.mobile.ui.R.drawable.titlebar_more_normal);
    }
}
