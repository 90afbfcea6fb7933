package com.alipay.mobilecsa.common.service.rpc.pb.voucher;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The answer to a voucher purchase: the result code, the voucher, its shop and the user's protocol sign state. */
public final class O2OPurchaseResponse extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 2)
    public O2OVoucherDetail voucherDetail;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String shopId;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String lorrezoUserProtocol;
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean signStatus;
}
