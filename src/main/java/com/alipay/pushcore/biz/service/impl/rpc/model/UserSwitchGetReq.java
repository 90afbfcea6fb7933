/*
 * Protobuf message with no fields, so this request carries nothing on the wire.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.OptimizedMessage;

public final class UserSwitchGetReq extends OptimizedMessage {
	
}
