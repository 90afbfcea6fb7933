package com.alipay.openauth.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.openauth.biz.service.impl.rpc.req.WalletAuthCodeCreateReq;
import com.alipay.openauth.biz.service.impl.rpc.res.WalletAuthCodeCreateRes;

/** The open-auth gateway: turns a partner page's auth url into one that carries an auth code. */
public interface Oauth2AuthCodeFacade {

    @OperationType("alipay.openservice.auth.code.url.create")
    WalletAuthCodeCreateRes createAuthCodeUrl(WalletAuthCodeCreateReq request);
}
