package com.alipay.ssdataprod.common.service.facade.domain;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Content to check for security: the text, who checks it and the kinds of check.
 */
public final class CheckInfoPB extends Message {
    public static final int TAG_CHECKER = 1;
    public static final int TAG_CONTENT = 2;
    public static final int TAG_TYPELIST = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String checker;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String content;
    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> typeList;

    public CheckInfoPB() {
    }

    public CheckInfoPB(CheckInfoPB other) {
        super(other);
        if (other != null) {
            this.checker = other.checker;
            this.content = other.content;
            this.typeList = copyOf(other.typeList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckInfoPB)) {
            return false;
        }
        CheckInfoPB o = (CheckInfoPB) obj;
        return equals(this.checker, o.checker)
            && equals(this.content, o.content)
            && equals(this.typeList, o.typeList);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final CheckInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.checker = (String) value;
                break;
            case 2:
                this.content = (String) value;
                break;
            case 3:
                this.typeList = immutableCopyOf((List<String>) value);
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
            result = (this.checker != null ? this.checker.hashCode() : 0);
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
            result = result * 37 + (this.typeList != null ? this.typeList.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
