/*
 * Lazily created singleton with no state or behaviour of its own beyond getInstance.
 */
package com.alipay.mobile.pagerouter;

import com.alipay.android.hackbyte.ClassVerifier;

public class PageRouter {
    private PageRouter() {
        // This body never runs because Boolean.FALSE unboxes to false; it only keeps a reference
        // to ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    private static PageRouter instance;

    public static PageRouter getInstance() {
        if (null == instance) {
            synchronized (PageRouter.class) {
                if (null == instance) {
                    instance = new PageRouter();
                }
            }
        }
        return instance;
    }
}
