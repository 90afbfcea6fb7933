/*
 * Request whose only field, on tag 1, is the MapStringInt32 of switch entries to set.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

/**
 * {@link MapStringInt32}
 */
public final class UserSwitchSetReq extends OptimizedMessage {
	
	@ProtoField(tag = 1)
    public MapStringInt32 switchConfig;
    
}
