package com.alipay.android.render.engine.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * View geometry of the wealth home: the list's bounds on screen (kept up to date by the home
 * view) and whether a view lies wholly inside them.
 */
public class ViewUtils {
    /** The home list's bounds on screen. */
    public static final Rect listViewRect = new Rect();

    /**
     * True when the view is shown and its bounds on screen lie wholly inside listViewRect.
     */
    public static boolean a(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect viewRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return listViewRect.contains(viewRect);
    }
}
