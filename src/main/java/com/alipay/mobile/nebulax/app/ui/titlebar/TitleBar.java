package com.alipay.mobile.nebulax.app.ui.titlebar;

/** The title bar of a NebulaX page. */
public interface TitleBar {

    /** Shows a short tip (text, may hold html entities) in the title bar. */
    void showTip(String tip);
}
