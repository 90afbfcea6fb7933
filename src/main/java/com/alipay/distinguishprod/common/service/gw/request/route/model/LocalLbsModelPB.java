package com.alipay.distinguishprod.common.service.gw.request.route.model;

import com.squareup.wire.Message;

/**
 * The device's location as sent with a ConsultResReqPB. The client sets no field of it yet, so it
 * goes out empty.
 */
public final class LocalLbsModelPB extends Message {
    public LocalLbsModelPB() {
    }
}
