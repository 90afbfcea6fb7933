package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.ToString;

/**
 * FaceInfoQueryReq
 */
public class FaceInfoQueryReq extends ToString {
}
