package com.alipay.mobile.framework.service.ext.card;

/**
 * Whether the user bound a card, and the sign id of the card bound.
 */
public interface NewExpressCardCallbackV2 {

    void callback(boolean result, String signId);
}
