/*
 * Response shared by all three UserDeviceService calls; its only field is a boxed Integer,
 * resultStatus, which reads as null when unset.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.Message.Datatype;
import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

public final class PushRpcResp extends OptimizedMessage {

	@ProtoField(tag = 1, type = Datatype.INT32)
    public Integer resultStatus;
	
    
}
