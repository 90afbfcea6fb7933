/*
 * Wire protobuf message used as the request for UserDeviceService.registMiPushRegId, with five
 * string fields on tags 1 to 5 as laid out in its class comment.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.Message.Datatype;
import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

/**
	principalId		1			用户 ID
	appId			2			应用 Id
	clientId	3			终端唯一标识
	regId			4			推送凭证
	manuType	5			厂商类型
 */
public final class PushRegIdReq extends OptimizedMessage {
	
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String principalId;
	
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String appId;
	
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String clientId;
	
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String regId;
	
	/**
	 * manuType is free text, so the sender and the server have to agree on its values.
	 */
	@ProtoField(tag = 5, type = Datatype.STRING)
	public String manuType;
	
}
