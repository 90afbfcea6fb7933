package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

/**
 * FaceCollectRes
 */
public class FaceCollectRes extends MobileSecurityResult {
}
