/*
 * Publishes an event on the shared beehive event bus under the given filter. The arguments are
 * swapped to match the order EventBusManager.post expects.
 */
package com.belrovia.wealth.stock.stocktrade.helper;

import com.alipay.mobile.beehive.eventbus.EventBusManager;

public class StockEventHelper {
    /**
     * 发布一个EVENT
     *
     * @param event 要发布的EVENT
     */
    public static void postEvent(final String filter, final Object event) {
        EventBusManager.getInstance().post(event, filter);
    }
}
