package com.alipay.mobilesecurity.core.model.biometric;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

/**
 * Shared response for the biometric prepare and logon calls. operationRequest is a JSON string
 * whose keys depend on the method, and it is null for biometricPrepareRegister.
 * nextStepCertifyTpye, spelled as it stands, names the follow-up step the client must run next;
 * renaming the field would change its serialized name.
 */
public class BiometricOperateResp extends MobileSecurityResult implements Serializable {
    /**
     * JSON strring
     * <p>
     * requiredField<br/>
     * JSON string
     * <p>
     * <pre>
     * content info :
     * interface method(biometricPrepareRegister) : null
     * interface method(biometricPrepareLogon) :
     *   key                                                                value
     * bioFeature                                                 bio feature info
     * taobao_tryLoginRequest                                  mobileSecurityService.prepareMtopLogon[tryLoginRequest]
     * </pre>
     */
    public String operationRequest;

    /**
     * optionField<br/>
     * An ISV can inject an arbitrary field here, Alipay will callback if operation required any other step(interface : biometricPrepareRegister & biometricLogon) and continue flow
     * <p>
     * <pre>
     * parameter info :
     * interface method(biometricPrepareRegister)
     *    taobaoRegister（taobao protocol）、payRegister（pay protocol）、JDRegister（jd protocol）
     * interface method(biometricLogon)
     *    PAYECMOBILEFACE（pay protocl）、FINGERPRINT_PAY（pay protocol）、FP_LOGIN（jd protocol）、 taobaoLogon（taobao protocol）
     * </pre>
     */
    public String nextStepCertifyTpye;
}
