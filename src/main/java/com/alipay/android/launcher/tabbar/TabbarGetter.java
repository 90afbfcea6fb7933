package com.alipay.android.launcher.tabbar;

/** The launcher's tab bar, as the tabs may ask it: the index of the tab shown. */
public interface TabbarGetter {
    int getCurrentTab();
}
