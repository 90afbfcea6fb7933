package com.alipay.mobilebill.common.service.model.resp.category;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Whether the user sees the new (life) categories.
 */
public class CategoryGreyPBRes extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean succ;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean grey;

    public CategoryGreyPBRes() {
    }

    public CategoryGreyPBRes(CategoryGreyPBRes source) {
        super(source);
        if (source != null) {
            this.succ = source.succ;
            this.code = source.code;
            this.desc = source.desc;
            this.grey = source.grey;
        }
    }
}
