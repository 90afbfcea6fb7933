package com.alipay.mrp.biz.service.recommend.community.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A key/value attribute.
 */
public final class MapConstructorPB extends Message {
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public MapConstructorPB() {
    }

    public MapConstructorPB(MapConstructorPB other) {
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
        if (!(obj instanceof MapConstructorPB)) {
            return false;
        }
        MapConstructorPB o = (MapConstructorPB) obj;
        return equals(this.key, o.key)
            && equals(this.value, o.value);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final MapConstructorPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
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
        if (result == 0) {
            result = (this.key != null ? this.key.hashCode() : 0);
            result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
