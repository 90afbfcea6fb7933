package com.alipay.mobile.nebulabiz;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.h5container.api.H5BridgeContext;

/** Answers the page of H5ContactPlugin's "contact" with the contact picked from the phone's list. */
final class ContactPickCallback implements ContactPickerCallback {

    private final H5ContactPlugin plugin;
    private final H5BridgeContext bridgeContext;

    ContactPickCallback(H5ContactPlugin plugin, H5BridgeContext bridgeContext) {
        this.plugin = plugin;
        this.bridgeContext = bridgeContext;
    }

    @Override
    public void onAccountReturned(ContactAccount account) {
        bridgeContext.sendBridgeResult(plugin.convertAlipayContact(account));
    }
}
