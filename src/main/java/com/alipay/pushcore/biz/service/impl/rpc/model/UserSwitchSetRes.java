/*
 * Reply to a switch update, with a boxed success flag, a resultCode string and errorTips text on
 * tags 1 to 3; unlike UserSwitchGetRes it returns no switch map.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.Message.Datatype;
import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

/**
 * 通知频道开关设置结果
 */
public final class UserSwitchSetRes extends OptimizedMessage {
	
	@ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
	
	@ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
	
	@ProtoField(tag = 3, type = Datatype.STRING)
    public String errorTips;
}
