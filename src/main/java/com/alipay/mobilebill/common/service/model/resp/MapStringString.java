package com.alipay.mobilebill.common.service.model.resp;

import com.alipay.mobilebill.common.service.model.resp.EntryStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A string map in the message form: its entries.
 */
public class MapStringString extends Message {
    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString source) {
        super(source);
        if (source != null) {
            this.entries = source.entries;
        }
    }
}
