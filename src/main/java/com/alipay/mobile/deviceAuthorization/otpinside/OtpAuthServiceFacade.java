package com.alipay.mobile.deviceAuthorization.otpinside;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * The authorization pages' RPC facade (the same operations as the auth manager's), obtained through RpcService.getRpcProxy. Each OperationType string names the
 * server operation, so renaming one changes which call is made.
 */
public interface OtpAuthServiceFacade {

    @OperationType(value = "alipay.mobile.security.otp.auth.infos")
    @SignCheck
    AuthorizeResultPB getOtpAuthInfos(AuthQueryRequestPB authQueryRequestPB);

    @OperationType(value = "alipay.mobile.security.otp.auth.detail")
    @SignCheck
    MobileAuthDetailResPB detailAuth(AuthOperateRequestPB authOperateRequestPB);

    @OperationType(value = "alipay.mobile.security.otp.auth.cancel")
    @SignCheck
    MobileSecurityResultPB cancelAuth(AuthOperateRequestPB authOperateRequestPB);
}
