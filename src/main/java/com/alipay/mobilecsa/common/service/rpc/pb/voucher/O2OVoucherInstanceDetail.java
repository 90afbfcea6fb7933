package com.alipay.mobilecsa.common.service.rpc.pb.voucher;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** A voucher the user holds: its voucher, status, present state, start of validity (ms) and complaint page. */
public final class O2OVoucherInstanceDetail extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String passId;
    @ProtoField(tag = 2)
    public O2OVoucherDetail voucherDetail;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String instanceStatus;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String presentStatus;
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean canPresent;
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long gmtEffective;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String complainUrl;
}
