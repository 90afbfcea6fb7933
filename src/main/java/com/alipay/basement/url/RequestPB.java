package com.alipay.basement.url;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request of the short link service: the link to shorten, and the app and domain it is for.
 */
public final class RequestPB extends Message {
    public static final int TAG_APP = 1;
    public static final int TAG_DOMAIN = 2;
    public static final int TAG_URL = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String app;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String domain;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String url;

    public RequestPB() {
    }

    public RequestPB(RequestPB other) {
        super(other);
        if (other != null) {
            this.app = other.app;
            this.domain = other.domain;
            this.url = other.url;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RequestPB)) {
            return false;
        }
        RequestPB o = (RequestPB) obj;
        return equals(this.app, o.app)
            && equals(this.domain, o.domain)
            && equals(this.url, o.url);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final RequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.app = (String) value;
                break;
            case 2:
                this.domain = (String) value;
                break;
            case 3:
                this.url = (String) value;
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
            result = (this.app != null ? this.app.hashCode() : 0);
            result = result * 37 + (this.domain != null ? this.domain.hashCode() : 0);
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
