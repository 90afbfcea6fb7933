package com.alipay.android.launcher.tabbar;

import android.graphics.drawable.Drawable;

/**
 * A tab's look as configured (for a festival ...): its icons, normal and selected, and its title
 * colours ("#rrggbb"). success says whether the configured look is complete and may be used.
 */
public class TabbarConfigModel {

    public boolean success;
    private Drawable defaultImage;
    private Drawable selectedImage;
    private String defaultTitleColor;
    private String selectTitleColor;

    public Drawable getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(Drawable defaultImage) {
        this.defaultImage = defaultImage;
    }

    public Drawable getSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(Drawable selectedImage) {
        this.selectedImage = selectedImage;
    }

    public String getDefaultTitleColor() {
        return defaultTitleColor;
    }

    public void setDefaultTitleColor(String defaultTitleColor) {
        this.defaultTitleColor = defaultTitleColor;
    }

    public String getSelectTitleColor() {
        return selectTitleColor;
    }

    public void setSelectTitleColor(String selectTitleColor) {
        this.selectTitleColor = selectTitleColor;
    }
}
