package com.alipay.mobile.contactsapp.billlist.ui.callback;

/**
 * A bill list that a pull on its refresh view reloads (see IncomeBillRefreshListener).
 */
public interface PullRefreshCallback {
    void refresh();
}
