package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

/**
 * FaceCloseRes
 */
public class FaceCloseRes extends MobileSecurityResult {
}
