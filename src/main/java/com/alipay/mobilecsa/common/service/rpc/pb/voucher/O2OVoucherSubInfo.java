package com.alipay.mobilecsa.common.service.rpc.pb.voucher;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** A row of a voucher's further information: title, subtitle and the page it opens. */
public final class O2OVoucherSubInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String subTile;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String jumpUrl;
}
