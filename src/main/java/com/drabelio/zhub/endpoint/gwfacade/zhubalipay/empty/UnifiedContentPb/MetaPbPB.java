package com.drabelio.zhub.endpoint.gwfacade.zhubalipay.empty.UnifiedContentPb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** The meta of an upload: its kind, its content (JSON text) and how that content is serialized. */
public final class MetaPbPB extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String content;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer serializer;

    public MetaPbPB() {
    }

    public MetaPbPB(MetaPbPB other) {
        super(other);
        if (other != null) {
            this.type = other.type;
            this.content = other.content;
            this.serializer = other.serializer;
        }
    }
}
