package com.alipay.mobile.nebulax.app.ui;

import android.view.View;

import com.alipay.mobile.nebulax.app.Page;

/**
 * What surrounds a page's content on screen (progress bar, pull-to-refresh, disclaimer ...): it is
 * given the page and the content view, and gives the view to put on screen.
 */
public interface DecorView {

    void setPage(Page page);

    /** Puts the page's content (the view of its NXView) inside. */
    void setContent(View contentView);

    /** The view holding the decoration and the content. */
    View getDecorView();
}
