package com.alipay.android.launcher.title;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alipay.android.launcher.TitleSearchButton;
import com.alipay.android.launcher.beans.ItemInfo;
import com.alipay.android.launcher.beans.Left;
import com.alipay.android.launcher.beans.Right;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the launcher's title bars from their item lists: each item names a view class with a
 * constructor taking a Context. The home ("life") title has the search bar on its right.
 */
public final class TitleUtils {

    private static final String TAG = "TitleUtils";

    /** The search button of the home title, once it is built. */
    public static TitleSearchButton homeSearchButton;

    private TitleUtils() {
    }

    /** The items of the home title. */
    public static ItemInfo getLifeTitleItem() {
        ItemInfo info = new ItemInfo();
        info.setLeft(new ArrayList<Left>());
        List<Right> right = new ArrayList<Right>();
        Right search = new Right();
        search.setName("search");
        search.setClassName(TitleSearchButton.class.getName());
        right.add(search);
        info.setRight(right);
        return info;
    }

    public static void initTitleLeft(ItemInfo info, LauncherTitleBar titleBar, Activity activity) {
        if (info == null || info.getLeft() == null || titleBar == null) {
            return;
        }
        for (Left item : info.getLeft()) {
            View view = createItem(item.getClassName(), activity);
            if (view != null) {
                titleBar.addLeftItem(view);
            }
        }
    }

    /** The right items; on the home title the search button is kept in homeSearchButton. */
    public static void initTitleRight(ItemInfo info, LauncherTitleBar titleBar, Activity activity, boolean isHome) {
        if (info == null || info.getRight() == null || titleBar == null) {
            return;
        }
        for (Right item : info.getRight()) {
            View view = createItem(item.getClassName(), activity);
            if (view == null) {
                continue;
            }
            titleBar.addRightItem(view);
            if (isHome && view instanceof TitleSearchButton) {
                homeSearchButton = (TitleSearchButton) view;
            }
        }
    }

    private static View createItem(String className, Context context) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Throwable t) {
            TraceLogger.w(TAG, "can't make title item " + className + ": " + t);
            return null;
        }
    }
}
