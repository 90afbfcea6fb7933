/*
 * Keeps one static page id, empty until setPageId replaces it; getHomePageId returns the latest
 * value.
 */
package com.alipay.mobile.socialcardwidget.utils;

public class HomeUtil {
    private static String pageId = "";
    
    public static String getHomePageId() {
        return pageId;
    }
    
    public static void setPageId(String pageId) {
        HomeUtil.pageId = pageId;
    }
}
