/*
 * Wire protobuf message used as the request for UserDeviceService.appRegister. Each public field
 * is bound to the wire by its ProtoField tag, so the tag numbers decide the encoding, not the
 * field names or their order. All thirteen fields are strings, including osType and deviceId.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.Message.Datatype;
import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

/**
 * 	string mspTid			= 1;
	string pushVersion 		= 2;
	string osVersion		= 3;
	string appChannel		= 4;
	string appId			= 5;
	string osType			= 6;
	string clientID			= 7;
	string appName			= 8;
	string manufacturer		= 9;
	string deviceId			= 10;
	string network			= 11;
	string appVersion		= 12;
	string model			= 13;
 */
public final class AppRegisterInfoReq extends OptimizedMessage {
	
	/**
	 * Tags 1 to 13 follow the layout in the class comment; changing or reusing a tag breaks
	 * decoding against the schema on the other end.
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String mspTid;
	
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String pushVersion;
	
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String osVersion;
	
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String appChannel;
	
	@ProtoField(tag = 5, type = Datatype.STRING)
	public String appId;
	
	@ProtoField(tag = 6, type = Datatype.STRING)
	public String osType;
	
	/**
	 * clientID is spelled differently from clientId in ClickReq and PushRegIdReq; only the tag
	 * matters on the wire, but Java callers must use this exact spelling.
	 */
	@ProtoField(tag = 7, type = Datatype.STRING)
	public String clientID;
	
	@ProtoField(tag = 8, type = Datatype.STRING)
	public String appName;
	
	@ProtoField(tag = 9, type = Datatype.STRING)
	public String manufacturer;
	
	@ProtoField(tag = 10, type = Datatype.STRING)
	public String deviceId;
	
	@ProtoField(tag = 11, type = Datatype.STRING)
	public String network;
	
	@ProtoField(tag = 12, type = Datatype.STRING)
	public String appVersion;
	
	@ProtoField(tag = 13, type = Datatype.STRING)
	public String model;
	
}
