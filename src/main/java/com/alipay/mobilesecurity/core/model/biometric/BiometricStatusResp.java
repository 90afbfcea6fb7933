package com.alipay.mobilesecurity.core.model.biometric;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

/**
 * Biometric status for this user and device. biometricStatus takes one of the four listed names,
 * and nextStepCertifyTpye only carries a next step when the status is one of the two SUGGEST
 * values; for NONE or NOT_ACTIVATED it is not expected.
 */
public class BiometricStatusResp extends MobileSecurityResult implements Serializable {
    /**
     * requiredField<br/>
     * biometric status of user on this device
     * <pre>
     *      biometric status info :
     *
     *      NONE : device hardware not support biometric api
     *      NOT_ACTIVATED : device biometric not activated
     *      SUGGEST_NOT_UPDATE_TEMPLATE : no need to update biometric template
     *      SUGGEST_UPDATE_TEMPLATE : need to update biometric template as soon as posible
     *
     * </pre>
     *
     * @see BiometricStatus
     */
    public String biometricStatus;

    /***
     * optionField<br/>
     * An ISV can inject an arbitrary field here, Alipay will callback if operation required any other step(interface : biometricPrepareRegister & biometricLogon) and continue flow
     * <p>
     * <pre>
     * parameter info :
     * When the value of biometricStatus = SUGGEST_NOT_UPDATE_TEMPLATE|SUGGEST_UPDATE_TEMPLATE, parameter in each biometric scenario as follows :
     *
     *  PayLogon[payMobileMseBioLogon_taobao(or payMobileMseBioLogon)]
     *  JDLogon[JDPwdFPQueryReq_taobao]
     *</pre>
     */
    public String nextStepCertifyTpye;
}
