package com.alipay.mobile.publicadd.ui;

/**
 * The search loading callback of the account search pages: told when a page of results starts
 * loading and when it is done, with whether more pages are expected (the first page is always
 * announced as "more").
 */
public interface InstallDialogClickListener {

    void onLoadStarted(boolean hasMore);

    void onLoadFinished(boolean hasMore);
}
