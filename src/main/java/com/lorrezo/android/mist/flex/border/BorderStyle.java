package com.lorrezo.android.mist.flex.border;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

/**
 * A border's line style, by its name in the template's "border-style": solid, dashed or dotted.
 * Dashes and dots are sized by the border's width.
 */
public enum BorderStyle {
    SOLID("solid"),
    DASHED("dashed"),
    DOTTED("dotted");

    public final String nativeString;

    BorderStyle(String nativeString) {
        this.nativeString = nativeString;
    }

    /** The paint's path effect for a border of the width (null for a solid line). */
    public PathEffect getPathEffect(float borderWidth) {
        float w = Math.max(borderWidth, 1f);
        switch (this) {
            case DASHED:
                return new DashPathEffect(new float[]{w * 3, w * 3}, 0);
            case DOTTED:
                return new DashPathEffect(new float[]{w, w}, 0);
            default:
                return null;
        }
    }
}
