/*
 * Reply to a switch query, with a boxed success flag, a resultCode string, and switchConfig
 * holding the per-channel switch entries as a MapStringInt32.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.Message.Datatype;
import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

/**
 * 通知频道开关
 * bool success = 1;
string resultCode = 2;
{@link MapStringInt32}
 */
public final class UserSwitchGetRes extends OptimizedMessage {
	
	@ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
	
	@ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    
    /**
     * No Datatype is given here because the field's type is itself a message.
     */
    @ProtoField(tag = 3)
    public MapStringInt32 switchConfig;
}
