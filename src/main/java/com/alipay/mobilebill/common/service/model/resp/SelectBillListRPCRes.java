package com.alipay.mobilebill.common.service.model.resp;

import com.alipay.mobilebill.common.service.model.resp.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * The answer to a bill selection: success, its code and text, and the extra info handed back to the page that asked.
 */
public class SelectBillListRPCRes extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean succ;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 4)
    public MapStringString extInfo;

    public SelectBillListRPCRes() {
    }

    public SelectBillListRPCRes(SelectBillListRPCRes source) {
        super(source);
        if (source != null) {
            this.succ = source.succ;
            this.code = source.code;
            this.desc = source.desc;
            this.extInfo = source.extInfo;
        }
    }
}
