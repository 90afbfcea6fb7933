package com.alipay.mobile.framework.service.ext.card;

/**
 * Whether the user added a card on the add-card page.
 */
public interface NewExpressCardCallback {

    void callback(boolean created);
}
