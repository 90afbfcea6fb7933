package com.alipay.mobilecsa.common.service.rpc.pb.voucher;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** Asks for (obtains) a voucher by its item, for a shop and city, with the user's position (x longitude, y latitude). */
public final class O2OPurchaseRequest extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String itemId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String shopId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String cityId;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public Double x;
    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public Double y;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String src;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String monitorParams;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String lorrezoUserProtocol;
}
