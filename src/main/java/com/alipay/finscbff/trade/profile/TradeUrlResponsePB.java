package com.alipay.finscbff.trade.profile;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire response of the trade url query, as the RPC runner reads it: whether it succeeded and the
 * texts to show.
 */
public final class TradeUrlResponsePB extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;

    public TradeUrlResponsePB() {
    }
}
