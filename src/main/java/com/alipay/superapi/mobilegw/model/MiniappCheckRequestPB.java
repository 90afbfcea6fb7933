package com.alipay.superapi.mobilegw.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Whether a mini program may open a URL: the app and the URL.
 */
public final class MiniappCheckRequestPB extends Message {
    public static final int TAG_APPID = 1;
    public static final int TAG_URL = 2;
    public static final int TAG_ISSPECAPPOPENNING = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String url;
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean isSpecAppOpenning;

    public MiniappCheckRequestPB() {
    }

    public MiniappCheckRequestPB(MiniappCheckRequestPB other) {
        super(other);
        if (other != null) {
            this.appId = other.appId;
            this.url = other.url;
            this.isSpecAppOpenning = other.isSpecAppOpenning;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniappCheckRequestPB)) {
            return false;
        }
        MiniappCheckRequestPB o = (MiniappCheckRequestPB) obj;
        return equals(this.appId, o.appId)
            && equals(this.url, o.url)
            && equals(this.isSpecAppOpenning, o.isSpecAppOpenning);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final MiniappCheckRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.appId = (String) value;
                break;
            case 2:
                this.url = (String) value;
                break;
            case 3:
                this.isSpecAppOpenning = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.appId != null ? this.appId.hashCode() : 0);
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.isSpecAppOpenning != null ? this.isSpecAppOpenning.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
