/*
 * Declares one login-checked RPC operation that takes a link card request and returns a link card
 * result; both types come from the pb package.
 */
package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.outservice.rpc.pb.LinkCardReq;
import com.alipay.mobilechat.biz.outservice.rpc.pb.LinkCardResult;

public interface ChatLinkCardRpcService {
	@OperationType("alipay.mobilechat.queryLinkCard")
	@CheckLogin
    public LinkCardResult queryLinkCard(LinkCardReq  queryLinkCardReq);
}
