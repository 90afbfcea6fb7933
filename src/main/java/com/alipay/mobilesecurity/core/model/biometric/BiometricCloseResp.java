/*
 * Result type that adds one string, operationRequest, documented as JSON, to MobileSecurityResult.
 */
package com.alipay.mobilesecurity.core.model.biometric;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

public class BiometricCloseResp extends MobileSecurityResult implements Serializable {

    /**
     * JSON string
     */
    public String operationRequest;
}
