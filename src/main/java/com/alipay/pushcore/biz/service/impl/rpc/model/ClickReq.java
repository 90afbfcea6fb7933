/*
 * Wire protobuf message with five string fields on tags 1 to 5, following the layout in its class
 * comment.
 */
package com.alipay.pushcore.biz.service.impl.rpc.model;

import com.squareup.wire.Message.Datatype;
import com.squareup.wire.OptimizedMessage;
import com.squareup.wire.ProtoField;

/**
	string clientId	= 1;
	string userId	= 2;
	string k 		= 3;
	string osType	= 4;
	string ext 		= 5;
 */
public final class ClickReq extends OptimizedMessage {

	@ProtoField(tag = 1, type = Datatype.STRING)
    public String 	clientId;
	
	@ProtoField(tag = 2, type = Datatype.STRING)
    public String 	userId;
    
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String 	k;
    
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String	osType;
    
    /**
     * ext is a single opaque string, so any structured extra data has to be encoded into it by the
     * caller.
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String	ext;
}
