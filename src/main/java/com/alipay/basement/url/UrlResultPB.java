package com.alipay.basement.url;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The short link the service made (url), and the link it leads to (target).
 */
public final class UrlResultPB extends Message {
    public static final int TAG_URL = 1;
    public static final int TAG_TARGET = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String url;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String target;

    public UrlResultPB() {
    }

    public UrlResultPB(UrlResultPB other) {
        super(other);
        if (other != null) {
            this.url = other.url;
            this.target = other.target;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UrlResultPB)) {
            return false;
        }
        UrlResultPB o = (UrlResultPB) obj;
        return equals(this.url, o.url)
            && equals(this.target, o.target);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final UrlResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.url = (String) value;
                break;
            case 2:
                this.target = (String) value;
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
            result = (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.target != null ? this.target.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
