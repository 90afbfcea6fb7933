package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The answer to a template subscription change: success, a result code (200 is done) and the
 * message to show. The tags follow the order of the fields, as in the other results of this
 * package.
 */
public final class LifeTemplateUnsubscribeResult extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;

    public LifeTemplateUnsubscribeResult() {
    }

    public LifeTemplateUnsubscribeResult(LifeTemplateUnsubscribeResult other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultMsg = other.resultMsg;
        }
    }
}
