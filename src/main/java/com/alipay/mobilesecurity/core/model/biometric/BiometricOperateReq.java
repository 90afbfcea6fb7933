package com.alipay.mobilesecurity.core.model.biometric;

import com.alipay.mobilesecurity.common.service.model.ToString;
import com.alipay.mobilesecurity.core.model.Tid;

import java.io.Serializable;
import java.util.Map;

/**
 * Shared request shape for biometricRegister, biometricPrepareLogon and biometricLogon. Which
 * protocolType, authType and extInfos keys are valid depends on the method being called, as the
 * field docs list. A value accepted by one method, such as MtopProtocol, may not appear in another
 * method's list, so callers must match protocolType to the method they call. extInfos is a Map and
 * not a JSON string despite its doc, so its values keep their Java types when set.
 */
public class BiometricOperateReq extends ToString implements Serializable {

    /**
     * requiredField<br/>
     * <pre>
     * parameter info :
     * interface method(biometricRegister) : alipayidlogon（pay protocl unit,support all protocol）、jdpidlogon(jd protocol)
     * interface method(biometricPrepareLogon) : alipayidlogon（pay protocl unit,support all protocol）、jdpidlogon(jd protocol)、MtopProtocol(TAOBAO protocol)
     * interface method(biometricLogon) :alipayidlogon（pay protocol unit,support all protocol）【as client parameter】、 paybypwd（pay protocol）、 paybybio（pay protocol）、JDPWD（jd protocl）、JDBIO（jd protocol）、MtopProtocol（taobao protocol）
     * </pre>
     */
    public String protocolType;

    /**
     * jdpidlogon & MtopProtocol : 1.0
     * alipayidlogon : V3_2.0.1
     */
    public String protocolVersion;

    /**
     * pay protocol unit
     */
    public Tid     tid;

    /**
     * The logonId
     */
    public String  loginId;

    /**
     * task name that auth operation(for biometricPrepareLogon and biometricLogon)
     * <p>
     * <pre>
     * parameter info :
     * interface method(biometricPrepareLogon): LOGIN
     * interface method(biometricLogon):
     * when protocolType = protocolType = alipayidlogon, parameter as follows :
     *   PAYECMOBILEFACE（pay protocl）、FINGERPRINT_PAY（pay protocol）
     * when protocolType = JDBIO:
     *   FP_LOGIN
     * when protocolType = MtopProtocol:
     *   CMP_FP_LOGON_SWITCH（taobao protocol）
     * </pre>
     */
    public String authType;

    /**
     * isv name
     */
    public String deviceId;

    /**
     * isv sdk version
     */
    public String deviceVender;

    /**
     * JSON String
     * <br/>
     * <pre>
     * parameter info in each method
     * interface method(biometricRegister):
     *   key                             value
     *  deviceId             null
     *  registerMessage      mobileSecurityService.biometricPrepareRegister[subRegisterMessage]
     * interface method(biometricPrepareLogon):
     *   key                             value
     *  deviceId             null
     *  deviceVersion        App product version
     * interface method(biometricLogon):
     *   key                             value
     *  deviceId                null(if protocolType = protocolType = alipayidlogon,default null )
     *  bioFeature              bio feature info
     *  subAuthRequest          mobileSecurityService.biometricLogon[subAuthRequest]
     * </pre>
     */
    public Map<String, Object> extInfos;

}
