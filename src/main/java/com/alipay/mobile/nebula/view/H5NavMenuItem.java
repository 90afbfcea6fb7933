package com.alipay.mobile.nebula.view;

import android.graphics.drawable.Drawable;

/** An item of a page's menu (set by the page): its name, its tag (what it reports when tapped) and its icon. */
public class H5NavMenuItem {

    public String name;

    public String tag;

    public Drawable icon;
}
