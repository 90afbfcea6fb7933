package com.alipay.mobile.homefeeds.listholder;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.homefeeds.helper.ContactCardHelper;

import java.util.Map;

/** On the UI thread: accounts named on the cards changed, so the header and the cards redraw them. */
final class AccountRefreshTask implements Runnable {
    private final HomeListController controller;
    private final Object data;

    AccountRefreshTask(HomeListController controller, Object data) {
        this.controller = controller;
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (data instanceof Map) {
            ContactCardHelper.mergeAccountMap(controller.accountMap, (Map<String, ContactAccount>) data);
        }
        controller.listViewHelper.refreshHeader();
        controller.adapter.notifyAccountChanged();
    }
}
