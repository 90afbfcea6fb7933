/*
 * Models a string-to-int map as a repeated list of EntryStringInt32; nothing here prevents
 * duplicate keys, so readers must choose which entry wins.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.Message.Label;
import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * 推送频道开关信息
 */
public final class MapStringInt32 extends OptimizedMessage {
	
	@ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringInt32> entries;
    
}
