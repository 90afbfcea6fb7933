package com.alipay.mobile.antui.iconfont.model;

/**
 * How an icon-font glyph is drawn as a drawable: its colour, its size in pixels, and the glyph
 * (a string resource of the icon font, or the glyph itself).
 */
public class IconPaintBuilder {
    public int color;
    public int size;
    public int iconResId;
    public String icon;

    public IconPaintBuilder(int color, int size, int iconResId) {
        this.color = color;
        this.size = size;
        this.iconResId = iconResId;
    }

    public IconPaintBuilder(int color, int size, String icon) {
        this.color = color;
        this.size = size;
        this.icon = icon;
    }
}
