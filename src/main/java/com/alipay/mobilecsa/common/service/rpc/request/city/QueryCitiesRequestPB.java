package com.alipay.mobilecsa.common.service.rpc.request.city;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** Asks for the local-services city list; carries the md5 of the list the client holds, if any. */
public final class QueryCitiesRequestPB extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String cityMd5;

    public QueryCitiesRequestPB() {
    }

    public QueryCitiesRequestPB(QueryCitiesRequestPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.cityMd5 = other.cityMd5;
    }
}
