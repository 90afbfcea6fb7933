package com.alipay.mobilewealth.common.service.facade.result.weaving;

import com.squareup.wire.Message;

/**
 * Wire message of a result's (deprecated) redirect list; no caller reads its fields.
 */
public final class MobileRedirectWeavingPB extends Message {

    public MobileRedirectWeavingPB() {
    }
}
