package com.alipay.mobilebill.common.service.model.resp.category;

import com.alipay.mobilebill.common.service.model.resp.category.CategoryModel;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A top life category of the bill filter, with its sub-categories.
 */
public class LifeCategory extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String id;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String iconUrl;
    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<CategoryModel> children;

    public LifeCategory() {
    }

    public LifeCategory(LifeCategory source) {
        super(source);
        if (source != null) {
            this.id = source.id;
            this.name = source.name;
            this.iconUrl = source.iconUrl;
            this.children = source.children;
        }
    }
}
