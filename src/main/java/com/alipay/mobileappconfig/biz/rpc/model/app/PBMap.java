package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** One key and value of a config map in the app-config messages. */
public final class PBMap extends Message {
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public PBMap() {
    }

    public PBMap(PBMap other) {
        super(other);
        if (other != null) {
            this.key = other.key;
            this.value = other.value;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PBMap)) {
            return false;
        }
        PBMap other = (PBMap) obj;
        return equals(this.key, other.key) && equals(this.value, other.value);
    }

    public final PBMap fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                this.key = (String) value;
                break;
            case TAG_VALUE:
                this.value = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (this.key != null ? this.key.hashCode() : 0) * 37 + (this.value != null ? this.value.hashCode() : 0);
        this.hashCode = result;
        return result;
    }
}
