/*
 * Marker message subclass of BaseMsg with no fields or behaviour of its own.
 */
package com.alipay.android.phone.discovery.o2o.personal.model.msg;

import com.alipay.android.phone.o2o.common.msg.BaseMsg;

public class MessageMsg extends BaseMsg {
}
