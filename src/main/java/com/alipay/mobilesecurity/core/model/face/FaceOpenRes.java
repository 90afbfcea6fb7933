package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

/**
 * FaceOpenRes
 */
public class FaceOpenRes extends MobileSecurityResult {
}
