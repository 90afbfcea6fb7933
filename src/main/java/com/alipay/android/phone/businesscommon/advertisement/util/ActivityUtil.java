/*
 * Classifies an Activity by its class simple name: one check matches three bird-nest container
 * names, the other matches two page container names. Both return false for null. Matching is exact
 * and case-sensitive, so a subclass with another simple name does not match.
 */
package com.alipay.android.phone.businesscommon.advertisement.util;

import android.app.Activity;

/**
 * activity相关的工具类
 */
public final class ActivityUtil {

    /**
     * 判断是否是鸟巢的activity
     */
    public static boolean isBirdNestActivity(Activity activity) {
        boolean isBir = false;
        if (activity != null){
            // The simple name has no package, so a class with the same name in any package
            // matches.
            String name =  activity.getClass().getSimpleName();
            if ("BNAppActivity".equals(name)
                    || "BNTplActivity".equals(name)
                    || "BNAppContainerActivity".equals(name)
                    ){
                isBir = true;
            }
        }
        return isBir;
    }

    /**
     * 判断是否是pages容器的activity
     */
    public static boolean isPageActivity(Activity activity) {
        boolean isPage = false;
        if (activity != null){
            String name =  activity.getClass().getSimpleName();
            if ("PageActivity".equals(name)
                    || "PagesTabActivity".equals(name)
                    ){
                isPage = true;
            }
        }
        return isPage;
    }
}
