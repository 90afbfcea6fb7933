package com.alipay.mobilecsa.common.service.rpc.response.city;

import com.alipay.mobilecsa.common.service.rpc.model.city.PBCityInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The local-services city list and the md5 of its version (a list whose md5 the client already
 * holds needs no refresh).
 */
public final class QueryCitiesResponsePB extends Message {
    @ProtoField(label = Message.Label.REPEATED, tag = 1)
    public List<PBCityInfoPB> cityInfos;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String cityMd5;

    public QueryCitiesResponsePB() {
    }

    public QueryCitiesResponsePB(QueryCitiesResponsePB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.cityInfos = copyOf(other.cityInfos);
        this.cityMd5 = other.cityMd5;
    }
}
