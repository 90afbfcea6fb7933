package com.alipay.transfer.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/** The transfer app's service for other modules: open the transfer-to-account form for a user. */
public abstract class TransferService extends ExternalService {
    /**
     * Opens the transfer to the account of the given user id (bizCode and scene go with the
     * transfer; params are handed to the page).
     */
    public abstract void toAccountForm(String logonId, String bizCode, String scene, Map<String, String> params);
}
