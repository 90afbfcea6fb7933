package com.alipay.mobile.nebulax.app;

import android.view.ViewGroup;

import com.alipay.mobile.nebulax.app.ui.DecorView;
import com.alipay.mobile.nebulax.app.ui.titlebar.TitleBar;

/**
 * Where a page is shown: the app's context and the view group the page's content sits in, its title bar.
 */
public interface PageContext {

    AppContext getAppContext();

    /** The view group holding the page's content; null until the page's screen is made. */
    ViewGroup getContentView();

    /** What surrounds the page's content (and holds it). */
    DecorView getDecorView();

    /** The page's title bar; null when the page shows none. */
    TitleBar getTitleBar();
}
