package com.alipay.mobilebill.common.service.model.resp;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * The statistics text (e.g. the totals of income and spending) of a bill list query.
 */
public class BillListStatisRes extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean succ;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String statisText;

    public BillListStatisRes() {
    }

    public BillListStatisRes(BillListStatisRes source) {
        super(source);
        if (source != null) {
            this.succ = source.succ;
            this.code = source.code;
            this.desc = source.desc;
            this.statisText = source.statisText;
        }
    }
}
