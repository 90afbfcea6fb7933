package com.alipay.mobile.antui.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** Drawables and colours by state: pressed, selected, disabled, else normal. */
public class StateListUtils {

    public static StateListDrawable getStateListDrawable(Drawable normal, Drawable pressed, Drawable selected) {
        return getStateListDrawable(normal, pressed, selected, null);
    }

    public static StateListDrawable getStateListDrawable(Drawable normal, Drawable pressed, Drawable selected,
                                                         Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        if (disabled != null) {
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }

    public static ColorStateList getColorStateList(int normal, int pressed, int disabled) {
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {}
        }, new int[]{disabled, pressed, pressed, normal});
    }
}
