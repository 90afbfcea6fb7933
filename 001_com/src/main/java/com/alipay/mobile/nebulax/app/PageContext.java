package com.alipay.mobile.nebulax.app;

import android.view.ViewGroup;

/**
 * Where a page is shown: the app's context and the view group the page's content sits in.
 */
public interface PageContext {

    AppContext getAppContext();

    /** The view group holding the page's content; null until the page's screen is made. */
    ViewGroup getContentView();
}
