package com.alipay.mobilewealth.common.service.facade.result.pwd;

import com.squareup.wire.Message;

/**
 * Wire message that a result carries for a password token; no caller reads its fields.
 */
public final class PasswordTokenCreatorPB extends Message {

    public PasswordTokenCreatorPB() {
    }
}
