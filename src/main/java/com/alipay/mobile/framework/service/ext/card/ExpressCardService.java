package com.alipay.mobile.framework.service.ext.card;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Adding a bank card for express payment.
 */
public abstract class ExpressCardService extends ExternalService {

    /** Opens the add-card page for the app appId; the outcome comes to callback. */
    public abstract void newExpressCard(String appId, NewExpressCardCallback callback, Bundle params);

    /** Drops the callbacks still waiting. */
    public abstract void clearCallback();
}
