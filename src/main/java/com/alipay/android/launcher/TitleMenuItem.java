package com.alipay.android.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An entry of the title bar's "+" menu, named by its class in the menu's config and created with
 * a Context: its icon, its title and what a click does.
 */
public abstract class TitleMenuItem {
    protected final Context context;

    public TitleMenuItem(Context context) {
        this.context = context;
    }

    public abstract Drawable getIcon();

    public abstract String getTitle();

    public abstract void onClick();
}
