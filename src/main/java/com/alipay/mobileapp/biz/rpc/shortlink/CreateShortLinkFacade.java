/*
 * Declares one RPC call that takes a URL to shorten and returns the short-link result.
 */
package com.alipay.mobileapp.biz.rpc.shortlink;

import com.alipay.mobile.framework.service.annotation.OperationType;

public interface CreateShortLinkFacade {

    @OperationType("alipay.client.createShortLink")
    public CreateShortLinkRes createShortLink(CreateShortLinkReq createShortLinkReq);

}
