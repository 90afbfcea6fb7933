package com.alipay.mobilebill.common.service.model.resp;

import com.alipay.mobilebill.common.service.model.resp.entrance.EntrancePBModel;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The bill list's entrances.
 */
public class EntranceDataRes extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean succ;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<EntrancePBModel> entranceList;

    public EntranceDataRes() {
    }

    public EntranceDataRes(EntranceDataRes source) {
        super(source);
        if (source != null) {
            this.succ = source.succ;
            this.code = source.code;
            this.desc = source.desc;
            this.entranceList = source.entranceList;
        }
    }
}
