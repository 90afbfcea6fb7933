package com.alipay.mobilesecurity.biz.gw.service.account;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.common.service.model.req.ValidatePasswordRequest;

/**
 * The security gateway's password checks. The gesture pages check the six-digit payment password
 * ("simple", RSA-encrypted) of a login id before a gesture is reset or turned off.
 */
public interface WirelessPasswordManagerFacade {

    /** Checks the payment password; the result tells success, the result code and the message to show. */
    MobileSecurityResult validateSimplePassword(ValidatePasswordRequest request);
}
