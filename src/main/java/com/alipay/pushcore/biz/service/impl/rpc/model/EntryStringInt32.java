/*
 * One key and Integer value pair; MapStringInt32 repeats this type to model a map as a list of
 * entries.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.Message.Datatype;
import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

/**
 * 推送频道开关信息的单个键值对
 */
public final class EntryStringInt32 extends OptimizedMessage {
	
	@ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    
    /**
     * value is a boxed Integer, so an unset value reads as null rather than 0.
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer value;
    
}
