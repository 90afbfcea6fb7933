package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

/**
 * FaceVerifyIdApplyRes.
 */
public class FaceVerifyIdApplyRes extends MobileSecurityResult implements Serializable {
    /**
     * Verify Id
     */
    public String verifyId;

    /**
     * The same as request
     */
    public String faceOperateType;
}
