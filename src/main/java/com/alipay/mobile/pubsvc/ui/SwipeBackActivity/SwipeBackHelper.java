package com.alipay.mobile.pubsvc.ui.SwipeBackActivity;

import android.app.Activity;

/**
 * What a swipe-back page keeps: the page and the layer its content lies in (made by the page's
 * onCreate, put over the window's content in onPostCreate).
 */
public class SwipeBackHelper {

    public final Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }
}
