/*
 * RPC contract for the gift-share action: one call that takes a GiftShareRequestPB and returns a
 * GiftShareResponsePB. Its annotations declare the operation type, a signature check and a login
 * check.
 */
package com.alipay.giftprod.biz.ar.crowd.rpc;

import com.alipay.giftprod.biz.ar.crowd.proto.request.GiftShareRequestPB;
import com.alipay.giftprod.biz.ar.crowd.proto.response.GiftShareResponsePB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface GiftShareActionService {
    @OperationType("alipay.giftprod.biz.ar.crowd.shareAction")
    @SignCheck
    @CheckLogin
    public GiftShareResponsePB shareAction(GiftShareRequestPB request);

}
