package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.ToString;

/**
 * ShowFaceEntranceQueryReq
 */
public class ShowFaceEntranceQueryReq extends ToString {
}
