package com.alipay.mobile.antui.iconfont.model;

import android.graphics.drawable.Drawable;

/**
 * The icon of a menu row: an icon-font glyph or a drawable, as its type says.
 */
public class IconInfo {

    /** The glyph in {@link #icon} is shown. */
    public static final int TYPE_ICONFONT = 1;
    /** The {@link #drawable} is shown. */
    public static final int TYPE_DRAWABLE = 2;
    /** The menu's default icon is shown. */
    public static final int TYPE_DEFAULT = 3;

    public int type = TYPE_ICONFONT;
    public String icon;
    public Drawable drawable;

    public IconInfo() {
    }

    public IconInfo(Drawable drawable) {
        this.drawable = drawable;
        this.type = TYPE_DRAWABLE;
    }

    public IconInfo(String icon) {
        this.icon = icon;
        this.type = TYPE_ICONFONT;
    }
}
