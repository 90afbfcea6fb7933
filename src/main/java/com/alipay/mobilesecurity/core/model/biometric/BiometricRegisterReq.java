package com.alipay.mobilesecurity.core.model.biometric;

import java.io.Serializable;

/**
 * Register request that adds registerMessage to the shared biometric fields. The value comes from
 * the prepare-register step and is a JSON string whose listed keys are all required, so a partial
 * message should not be sent. The inherited extInfos documents a registerMessage key as well, so
 * the two places must carry consistent content.
 */
public class BiometricRegisterReq extends BiometricOperateReq implements Serializable {

    /**
     * isv extension msg when register(for biometricRegister)
     * <br/>
     * <pre>
     *       <br/>when biometricRegister[registerMessage] is MPAYENUMRegister register message, parameter in jsonString as follows : <br/>
     *       ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------<br/>
     *       | key        | description                                               | required |   <br/>
     *       -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------<br/>
     *       | tid        | app tid                                                     | Yes |        <br/>
     *       | checkState | isv check biometric state when enroll or update biometric  | Yes |   <br/>
     *       | logonNumber| logon id                                                   | Yes |   <br/>
     *       | deviceOsType| device os type                                            | Yes |   <br/>
     *       | encryReg | encryption value of payMobileMseBioRegister_taobao                  | Yes |   <br/>
     *       -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------<br/>
     *       <br/>
     * </pre>
     */
    public String registerMessage;
}
