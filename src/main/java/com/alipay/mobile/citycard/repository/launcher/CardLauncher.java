/*
 * Hands image loading to ImageLoaderUtil: launch passes the activity, URL and callback straight to
 * loadImageAsync, so the result arrives through the callback rather than as a return value.
 * getInstance lazily creates one shared instance, although launch is static.
 */
package com.alipay.mobile.citycard.repository.launcher;

import android.app.Activity;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.image.ImageCallback;
import com.alipay.mobile.citycard.util.image.ImageLoaderUtil;

public final class CardLauncher {

    /**
     * 实例
     */
    private static CardLauncher instance = null;

    /**
     * 构造函数
     */
    public CardLauncher() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 获取实例
     * 
     * @return 实例
     */
    public synchronized static CardLauncher getInstance() {
        if (instance == null) {
            instance = new CardLauncher();
        }

        return instance;
    }

    /**
     * 交由ImageLoaderUtil异步加载，完成后回调
     * 
     * @param activity
     * @param url
     * @param imageCallback
     */
    public static void launch(Activity activity, String url, ImageCallback imageCallback) {
        ImageLoaderUtil.loadImageAsync(activity, url, imageCallback);
    }
}
