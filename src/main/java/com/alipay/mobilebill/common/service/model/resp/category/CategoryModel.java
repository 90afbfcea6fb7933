package com.alipay.mobilebill.common.service.model.resp.category;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * A bill category (or sub-category) of the life categories: its id, name, level (1: top) and icon.
 */
public class CategoryModel extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer level;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String iconUrl;

    public CategoryModel() {
    }

    public CategoryModel(CategoryModel source) {
        super(source);
        if (source != null) {
            this.id = source.id;
            this.name = source.name;
            this.level = source.level;
            this.iconUrl = source.iconUrl;
        }
    }
}
