/*
 * RPC interface with one gateway operation that turns a CreateSsoTokenRequest into a
 * CreateSsoTokenResult.
 */
package com.alipay.mobilesecurity.taobao.sso.vo;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * 生成SSO token
 *
 */
public interface CreateTaobaoSsoTokenFacade {
    
    @OperationType("alipay.client.createSSoToken")
    public CreateSsoTokenResult createSsoToken(CreateSsoTokenRequest ssoTokenRequest);
    
}
