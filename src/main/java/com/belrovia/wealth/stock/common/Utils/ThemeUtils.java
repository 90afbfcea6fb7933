package com.belrovia.wealth.stock.common.Utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Theme lookups of the stock pages, over the shared theme utilities: in the night theme a resource
 * is swapped for its "_night" variant where one exists. The methods fall in three groups, under
 * the several names the pages call them by: the themed resource id, the themed colour value, and
 * the themed drawable.
 */
public class ThemeUtils {

    /** The resource id that stands for resId in the current theme. */
    public static int getThemeResId(Context context, int resId) {
        return com.belrovia.wealth.themeuiwidget.utils.ThemeUtils.getThemeResourceId(context, resId);
    }

    public static int getThemeResourceId(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int getThemeColorId(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int getThemeColorRes(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int getThemeResource(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int getResourceId(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int getThemedDrawableId(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int getThemeBackgroundColor(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int resolveThemeResource(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int resolveThemeColorRes(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int resolveColorRes(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    public static int resolveColor(Context context, int resId) {
        return getThemeResId(context, resId);
    }

    /** The colour value of a colour resource, as it is (no theme lookup). */
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int adaptColor(Context context, int colorResId) {
        return getColor(context, colorResId);
    }

    /** The colour value of the themed variant of a colour resource. */
    public static int getThemeColor(Context context, int colorResId) {
        return getColor(context, getThemeResId(context, colorResId));
    }

    public static int getThemedColor(Context context, int colorResId) {
        return getThemeColor(context, colorResId);
    }

    public static int getThemeLineColor(Context context, int colorResId) {
        return getThemeColor(context, colorResId);
    }

    public static int b(Context context, int colorResId) {
        return getThemeColor(context, colorResId);
    }

    /** The themed variant of a drawable (or colour) resource. */
    public static Drawable getThemeDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, getThemeResId(context, resId));
    }

    /** A plain drawable of the themed colour. */
    public static Drawable getColorDrawable(Context context, int colorResId) {
        return new ColorDrawable(getThemeColor(context, colorResId));
    }
}
