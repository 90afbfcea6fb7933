package com.alipay.mobile.nebulabiz;

import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback;
import com.alipay.mobile.h5container.api.H5BridgeContext;

/**
 * Answers the page of H5ContactPlugin's "contactSync": success when the upload was accepted,
 * else an error whose code is the uploader's count (its code for the failure).
 */
final class ContactsUploadCallback implements ContactsUploaderDetailCallback {

    private final H5ContactPlugin plugin;
    private final H5BridgeContext bridgeContext;

    ContactsUploadCallback(H5ContactPlugin plugin, H5BridgeContext bridgeContext) {
        this.plugin = plugin;
        this.bridgeContext = bridgeContext;
    }

    @Override
    public void uploadResult(boolean bAccepted, int count, boolean isFull) {
        if (bAccepted) {
            bridgeContext.sendSuccess();
        } else {
            bridgeContext.sendError(count, "contact upload failed");
        }
    }
}
