package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

/**
 * Closes a face feature; verifyId is expected to come from FaceVerifyIdApplyRes for the same
 * faceOperateType.
 */
public class FaceCloseReq extends ToString implements Serializable {
    /**
     * The type of face operation:<br/>
     * LOGIN, PAY, UPDATE_LOGIN, UPDATE_PAY, REBIND
     */
    public String faceOperateType;

    /**
     * Verify Id
     */
    public String verifyId;

}
