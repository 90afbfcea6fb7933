package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Subscribes to or unsubscribes from the template messages of a life account: the account, the
 * action ("subscribe" or "unsubscribe") and the kind of template ("TYPE_A"). The tags follow the
 * order of the fields (the server's message definition is not in the tree).
 */
public final class LifeTemplateUnsubscribeRequest extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String action;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String targetType;

    public LifeTemplateUnsubscribeRequest() {
    }

    public LifeTemplateUnsubscribeRequest(LifeTemplateUnsubscribeRequest other) {
        super(other);
        if (other != null) {
            this.publicId = other.publicId;
            this.action = other.action;
            this.targetType = other.targetType;
        }
    }
}
