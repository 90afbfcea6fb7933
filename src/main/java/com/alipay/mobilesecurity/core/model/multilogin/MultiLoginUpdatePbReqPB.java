package com.alipay.mobilesecurity.core.model.multilogin;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message of a one-key login update: the device's ids, the status to set (a
 * MultiLoginStatusEnumPB name, "OPEN" ...) and the verification the server sent with the offer.
 */
public final class MultiLoginUpdatePbReqPB extends Message {
    public static final int TAG_APDID = 1;
    public static final int TAG_UTDID = 2;
    public static final int TAG_MULTILOGINSTATUS = 3;
    public static final int TAG_VERIFYAUTH = 4;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String apdid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String utdid;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String multiLoginStatus;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String verifyAuth;

    public MultiLoginUpdatePbReqPB() {
    }

    public MultiLoginUpdatePbReqPB(MultiLoginUpdatePbReqPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.apdid = builder.apdid;
        this.utdid = builder.utdid;
        this.multiLoginStatus = builder.multiLoginStatus;
        this.verifyAuth = builder.verifyAuth;
    }
}
