/*
 * Declares the crowd sharing methods. One fetches share information by crowd number and product
 * code. The other sends the crowd to a receiver identified by type and target id.
 */
package com.alipay.giftprod.biz.word.crowd.rpc;

import com.alipay.giftprod.biz.word.crowd.rpc.req.ShareCodeReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.ShareReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ShareCodeResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ShareResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ShareCrowdRpc {

    /**
     * 查询分享信息
     *
     * @param req
     * @return
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.queryShareCode")
    @SignCheck
    ShareCodeResponse queryShareCode(ShareCodeReq req);


    /**
     * Shares the crowd with the receiver named in ShareReq; the response may carry a mock card
     * string.
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.shareToFriends")
    @SignCheck
    ShareResponse shareToFriends(ShareReq req);


}
