package com.alipay.mobilesecurity.biz.gw.service.account;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.common.service.model.req.ValidatePasswordRequest;

/**
 * The security gateway's password checks. The gesture pages check the six-digit payment password
 * ("simple", RSA-encrypted) or the login password of a login id before a gesture is reset or
 * turned off.
 */
public interface WirelessPasswordManagerFacade {

    /** Checks the payment password; the result tells success, the result code and the message to show. */
    @OperationType("alipay.mobilesecurity.password.validateSimplePassword")
    MobileSecurityResult validateSimplePassword(ValidatePasswordRequest request);

    /** Checks the login password of a login id (password type "login"), the same way. */
    @OperationType("alipay.mobilesecurity.password.validateLoginPassword")
    MobileSecurityResult validateLoginPassword(ValidatePasswordRequest request);
}
