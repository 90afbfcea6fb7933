package com.alipay.mobilebill.common.service.model.req;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Asks for the statistics (totals) of the bills that a list query selects.
 */
public class BillListStatisReq extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String category;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String categoryId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String subCategoryId;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public Long startTime;
    @ProtoField(tag = 5, type = Datatype.INT64)
    public Long endTime;
    @ProtoField(tag = 6, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> tagIds;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String ceilAmount;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String floorAmount;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String searchKeyWords;

    public BillListStatisReq() {
    }

    public BillListStatisReq(BillListStatisReq source) {
        super(source);
        if (source != null) {
            this.category = source.category;
            this.categoryId = source.categoryId;
            this.subCategoryId = source.subCategoryId;
            this.startTime = source.startTime;
            this.endTime = source.endTime;
            this.tagIds = source.tagIds;
            this.ceilAmount = source.ceilAmount;
            this.floorAmount = source.floorAmount;
            this.searchKeyWords = source.searchKeyWords;
        }
    }
}
