/*
 * Route message type with no fields of its own beyond BaseRouteMessage.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class OrderShowBadgeMessage extends BaseRouteMessage {
}
