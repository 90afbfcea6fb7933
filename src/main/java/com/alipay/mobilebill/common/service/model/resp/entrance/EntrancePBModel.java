package com.alipay.mobilebill.common.service.model.resp.entrance;

import com.alipay.mobilebill.common.service.model.resp.entrance.SubEntrancePBModel;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * An entrance of the bill list's menu: its title, link, red dot and sub-entrances.
 */
public class EntrancePBModel extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String url;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String iconUrl;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean redPoint;
    @ProtoField(tag = 5, label = Label.REPEATED)
    public List<SubEntrancePBModel> subList;

    public EntrancePBModel() {
    }

    public EntrancePBModel(EntrancePBModel source) {
        super(source);
        if (source != null) {
            this.title = source.title;
            this.url = source.url;
            this.iconUrl = source.iconUrl;
            this.redPoint = source.redPoint;
            this.subList = source.subList;
        }
    }
}
