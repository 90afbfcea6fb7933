package com.alipay.mobilesecurity.core.model.devicelock;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

/**
 * device lock request parameter
 */
public class DeviceLockReq extends ToString implements Serializable {

    /**
     * plateform<br/>
     * <pre>
     *  FXYE fxye APP platform
     *  WEB2APP web to app
     * </pre>
     */
    public String plateForm;

    /**
     * pay protocol unit
     */
    public String tid;
}
