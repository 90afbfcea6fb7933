package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

/**
 * FaceVerifyIdApplyReq
 */
public class FaceVerifyIdApplyReq extends ToString implements Serializable {
    /**
     * The type of face operation:<br/>
     * LOGIN, PAY, UPDATE_LOGIN, UPDATE_PAY, REBIND
     */
    public String faceOperateType;
}
