package com.alipay.mobile.nebulabiz;

import com.alipay.mobile.framework.service.ext.contact.AccountSelectCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.List;

/**
 * Answers the page of H5ContactPlugin's account selection: for "alipayContact" the first chosen
 * account (type, name, account or mobile), for "chooseContact" the list of chosen contacts.
 */
final class AccountSelectResultCallback implements AccountSelectCallback {

    private final H5ContactPlugin plugin;
    private final H5BridgeContext bridgeContext;
    private final String action;

    AccountSelectResultCallback(H5ContactPlugin plugin, H5BridgeContext bridgeContext, String action) {
        this.plugin = plugin;
        this.bridgeContext = bridgeContext;
        this.action = action;
    }

    @Override
    public void onAccountReturned(List<ContactAccount> accounts) {
        if (H5ContactPlugin.ALIPAY_CONTACT.equals(action)) {
            ContactAccount account = accounts == null || accounts.isEmpty() ? null : accounts.get(0);
            bridgeContext.sendBridgeResult(plugin.convertAlipayContact(account));
        } else {
            bridgeContext.sendBridgeResult(plugin.convertContact(accounts));
        }
    }
}
