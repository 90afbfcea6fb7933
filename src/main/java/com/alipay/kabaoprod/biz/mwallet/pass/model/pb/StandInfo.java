package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A tip block of the offers entry: title, info and an action.
 */
public final class StandInfo extends Message {
    public static final int TAG_TITLE = 1;
    public static final int TAG_INFO = 2;
    public static final int TAG_ACTIONTEXT = 3;
    public static final int TAG_ACTIONURL = 4;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String info;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String actionText;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String actionUrl;

    public StandInfo() {
    }

    public StandInfo(StandInfo message) {
        super(message);
        if (message != null) {
            this.title = message.title;
            this.info = message.info;
            this.actionText = message.actionText;
            this.actionUrl = message.actionUrl;
        }
    }

    public final StandInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.info = (String) value;
                break;
            case 3:
                this.actionText = (String) value;
                break;
            case 4:
                this.actionUrl = (String) value;
                break;
        }
        return this;
    }
}
