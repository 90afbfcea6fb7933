package com.alipay.mobilesecurity.core.model.devicelock;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

/**
 * device lock request with password parameter
 */
public class DeviceLockWithPassReq extends ToString implements Serializable {

    /**
     * plateform<br/>
     * <pre>
     *  FXYE fxye APP platform
     *  WEB2APP web to app
     * </pre>
     */
    public String plateForm;

    /**
     * password data that encrypte with RSA
     */
    public String password;

    /**
     * password native type<br/>
     * <pre>
     *      parameter info:
     *       PAY : ALIPAY
     *       WMDB : Web to MDI(Modify pay password through email&sms)
     *       SA : safe authentication
     *       FXYE : FXYE
     * </pre>
     */
    public String passwordType;

    /**
     * Password encrypt type
     * <p>
     * <pre>
     *      parameter info :
     *       PBED : encryption the password with public key
     *       PBKD  :decryption the password with public key
     * </pre>
     */

    public String encryType = "";
}
