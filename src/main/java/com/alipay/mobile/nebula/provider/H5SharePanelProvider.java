package com.alipay.mobile.nebula.provider;

/** The share panel's menu items of each page (by the page's hash code). */
public interface H5SharePanelProvider {

    /** Forgets the menu items of the page (when it quits). */
    void removeMenuList(int pageHashCode);
}
