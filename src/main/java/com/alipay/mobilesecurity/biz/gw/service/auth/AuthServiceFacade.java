/*
 * Declares gateway operations for a user's third-party authorizations: listing them with a
 * PageAuthReq, cancelling one, and reading one's detail. No method carries @SignCheck.
 * cancelAccountAuth answers with the generic MobileSecurityResult, while the two queries return
 * their own result types.
 */
package com.alipay.mobilesecurity.biz.gw.service.auth;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.core.model.auth.AuthListResult;
import com.alipay.mobilesecurity.core.model.auth.AuthReq;
import com.alipay.mobilesecurity.core.model.auth.MobileAuthDetailReq;
import com.alipay.mobilesecurity.core.model.auth.MobileAuthDetailRes;
import com.alipay.mobilesecurity.core.model.auth.PageAuthReq;

/**
 * The detail call is exposed under a mobileauth operation prefix, not the account.auth prefix that
 * the other two share.
 */
public interface AuthServiceFacade {

    /**
     * 查询用户对于某第三方的授权列表
     */
    @OperationType("alipay.mobile.security.account.auth.list")
    public AuthListResult getAccountAuth(PageAuthReq request);

    /**
     * 取消用户对某第三方的授权
     */
    @OperationType("alipay.mobile.security.account.auth.cancel")
    public MobileSecurityResult cancelAccountAuth(AuthReq request);

    /**
     * 查询用户对某第三方的授权信息
     */
    @OperationType("alipay.mobile.security.mobileauth.auth.detail")
    public MobileAuthDetailRes detail(MobileAuthDetailReq request);
}
