package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message: the life account's name, logo and city page url (tag 2 of LifeHomeResult). The
 * callers read these three fields only; their tag numbers follow that order.
 */
public final class PublicLifeInfo extends Message {
    public static final String DEFAULT_PUBLICNAME = "";
    public static final String DEFAULT_LOGOURL = "";
    public static final String DEFAULT_XIANYUURL = "";

    public static final int TAG_PUBLICNAME = 1;
    public static final int TAG_LOGOURL = 2;
    public static final int TAG_XIANYUURL = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicName;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String logoUrl;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String xianyuUrl;

    public PublicLifeInfo() {
    }

    public PublicLifeInfo(PublicLifeInfo message) {
        super(message);
        if (message == null) {
            return;
        }
        this.publicName = message.publicName;
        this.logoUrl = message.logoUrl;
        this.xianyuUrl = message.xianyuUrl;
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof PublicLifeInfo)) {
            return false;
        }
        PublicLifeInfo message = (PublicLifeInfo) object;
        return equals(this.publicName, message.publicName) && equals(this.logoUrl, message.logoUrl)
                && equals(this.xianyuUrl, message.xianyuUrl);
    }

    public final PublicLifeInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.publicName = (String) value;
                break;
            case 2:
                this.logoUrl = (String) value;
                break;
            case 3:
                this.xianyuUrl = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = (this.publicName != null ? this.publicName.hashCode() : 0) * 37;
            i = (i + (this.logoUrl != null ? this.logoUrl.hashCode() : 0)) * 37;
            i = i + (this.xianyuUrl != null ? this.xianyuUrl.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
