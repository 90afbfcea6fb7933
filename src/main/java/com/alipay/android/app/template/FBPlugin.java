package com.alipay.android.app.template;

import android.content.Context;
import android.view.View;

/** A native view embedded in a template page (an element the page's plugin factory makes). */
public interface FBPlugin {
    View createView(Context context);

    /** Takes an attribute of the element; true when handled. */
    boolean updateAttr(String key, String value);

    /** Takes the element's place in the page; true when the plugin placed itself. */
    boolean setRect(float x, float y, float width, float height);

    /** The page has loaded; true when handled. */
    boolean onLoadFinish();
}
