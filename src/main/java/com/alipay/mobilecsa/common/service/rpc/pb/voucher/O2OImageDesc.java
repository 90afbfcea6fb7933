package com.alipay.mobilecsa.common.service.rpc.pb.voucher;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** A voucher's picture-and-text description: title, digest, background image and the page it opens. */
public final class O2OImageDesc extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String digestText;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String backgroudImage;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String jumpUrl;
}
