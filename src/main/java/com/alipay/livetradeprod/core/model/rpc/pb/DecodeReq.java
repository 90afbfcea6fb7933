package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** Asks the server to decode a code heard by sound wave. */
public final class DecodeReq extends Message {
    public static final int TAG_CODE = 1;
    public static final int TAG_USERID = 2;
    public static final int TAG_EXTINFOS = 3;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String code;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String userId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String extInfos;

    public DecodeReq() {}

    public DecodeReq(DecodeReq source) {
        super(source);
        if (source != null) {
            this.code = source.code;
            this.userId = source.userId;
            this.extInfos = source.extInfos;
        }
    }
}
