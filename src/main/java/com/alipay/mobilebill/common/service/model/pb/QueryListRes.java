package com.alipay.mobilebill.common.service.model.pb;

import com.alipay.mobilebill.common.service.model.pb.PagingCondition;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A page of the bill list: the bills, paging and whether more follow, the next page type, the consume version and the page texts (time range tip, the monthly bill link).
 */
public class QueryListRes extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean succ;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 4)
    public PagingCondition paging;
    @ProtoField(tag = 5, type = Datatype.BOOL)
    public Boolean hasMore;
    @ProtoField(tag = 6, label = Label.REPEATED)
    public List<SingleListItem> billListItems;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String nextQueryPageType;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String consumeVersion;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String timeRangeTip;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String billByMonthJumpUrl;

    public QueryListRes() {
    }

    public QueryListRes(QueryListRes source) {
        super(source);
        if (source != null) {
            this.succ = source.succ;
            this.code = source.code;
            this.desc = source.desc;
            this.paging = source.paging;
            this.hasMore = source.hasMore;
            this.billListItems = source.billListItems;
            this.nextQueryPageType = source.nextQueryPageType;
            this.consumeVersion = source.consumeVersion;
            this.timeRangeTip = source.timeRangeTip;
            this.billByMonthJumpUrl = source.billByMonthJumpUrl;
        }
    }
}
