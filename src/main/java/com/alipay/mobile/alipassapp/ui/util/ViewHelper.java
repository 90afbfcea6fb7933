package com.alipay.mobile.alipassapp.ui.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * View helpers of the card detail page: the title style, values that hide when empty, and the
 * round badge in the card's theme colour.
 */
public class ViewHelper {

    public static void applyTitleStyle(TextView view) {
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void bindValue(TextView view, String value) {
        if (view == null) {
            return;
        }
        view.setText(value);
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    public static Drawable getThemeDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
