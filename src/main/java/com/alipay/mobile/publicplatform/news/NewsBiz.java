/*
 * Fetches one public-account message by public id and message id. It looks up the framework's
 * RpcService on every call, takes a background RPC proxy of MessageInfoFacade from it, and returns
 * the raw query result to the caller.
 */
package com.alipay.mobile.publicplatform.news;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.publiccore.biz.service.impl.rpc.MessageInfoFacade;
import com.alipay.publiccore.client.req.MessageQueryReq;
import com.alipay.publiccore.client.result.MessageQueryResult;

public class NewsBiz {

	private MessageInfoFacade obtainMessageFacade(){
		RpcService rpcService = (RpcService) AlipayApplication.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(RpcService.class.getName());

		return rpcService.getBgRpcProxy(MessageInfoFacade.class);
	}
	
	public MessageQueryResult loadNewsbyId(String publicId ,String msgId){
		MessageInfoFacade  messageInfoFacade = this.obtainMessageFacade() ;
		MessageQueryReq messageQueryReq =  new MessageQueryReq(); 
		messageQueryReq.msgId =  msgId ;
		messageQueryReq.publicId = publicId ;
		// The result is returned as is, so callers must handle null, a false success flag or an
		// empty payload.
		MessageQueryResult messageQueryResult= messageInfoFacade.queryMessageById(messageQueryReq) ;
		return messageQueryResult ;
	}
}
