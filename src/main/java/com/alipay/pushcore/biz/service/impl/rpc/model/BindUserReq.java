/*
 * Wire protobuf message used as the request for UserDeviceService.bindUser. It shares most field
 * names with AppRegisterInfoReq but under different tags, for example appId is tag 4 here and tag
 * 5 there, so neither class can decode the other's bytes.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.Message.Datatype;
import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

/**
 * 	string mspTid			= 1;
	string userId 			= 2;
	string pushVersion		= 3;
	string appId			= 4;
	string osType			= 5;
	string clientID		 	= 6;
	string appName			= 7;
	string deviceId			= 8;
	string appVersion		= 9;
	string isPush			= 10;
 */
public final class BindUserReq extends OptimizedMessage {
	
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String mspTid;
	
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String userId;
	
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String pushVersion;
	
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String appId;
	
	@ProtoField(tag = 5, type = Datatype.STRING)
	public String osType;
	
	@ProtoField(tag = 6, type = Datatype.STRING)
	public String clientID;
	
	@ProtoField(tag = 7, type = Datatype.STRING)
	public String appName;
	
	@ProtoField(tag = 8, type = Datatype.STRING)
	public String deviceId;
	
	@ProtoField(tag = 9, type = Datatype.STRING)
	public String appVersion;
	
	/**
	 * isPush is a string, not a bool, so the flag travels as text and has to be compared as text.
	 */
	@ProtoField(tag = 10, type = Datatype.STRING)
	public String isPush;
	
}
