package com.alipay.mobilebill.common.service.model.resp.category;

import com.alipay.mobilebill.common.service.model.resp.category.LifeCategory;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The life categories that the bill list filters by.
 */
public class CategoryListRes extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean succ;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<LifeCategory> lifeCategoryList;

    public CategoryListRes() {
    }

    public CategoryListRes(CategoryListRes source) {
        super(source);
        if (source != null) {
            this.succ = source.succ;
            this.code = source.code;
            this.desc = source.desc;
            this.lifeCategoryList = source.lifeCategoryList;
        }
    }
}
