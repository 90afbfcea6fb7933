package com.alipay.mobile.antui.dialog;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * One row of an antui list dialog: its name, an icon (a resource id, else a drawable), a type and
 * extra values the screen keeps with it.
 */
public class PopMenuItem {

    private CharSequence name;
    private int resId;
    private Drawable drawable;
    private int type;
    private HashMap externParam;

    public PopMenuItem(CharSequence name) {
        this.name = name;
    }

    public PopMenuItem(CharSequence name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public PopMenuItem(CharSequence name, Drawable drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public CharSequence getName() {
        return name;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HashMap getExternParam() {
        return externParam;
    }

    public void setExternParam(HashMap externParam) {
        this.externParam = externParam;
    }
}
