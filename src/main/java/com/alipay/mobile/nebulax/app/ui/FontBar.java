package com.alipay.mobile.nebulax.app.ui;

/** The bar at the bottom of an app's screen that picks the text size of its pages. */
public interface FontBar {

    void show();

    void hide();

    /** True when the bar took the back key (it was showing and hides). */
    boolean onBackPressed();
}
