package com.alipay.mobilebill.common.service.model.resp;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * One key and value of a MapStringString.
 */
public class EntryStringString extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public EntryStringString() {
    }

    public EntryStringString(EntryStringString source) {
        super(source);
        if (source != null) {
            this.key = source.key;
            this.value = source.value;
        }
    }
}
