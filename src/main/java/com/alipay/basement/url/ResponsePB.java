package com.alipay.basement.url;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Answer of the short link service: success, and the short link.
 */
public final class ResponsePB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULT = 4;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4)
    public UrlResultPB result;

    public ResponsePB() {
    }

    public ResponsePB(ResponsePB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.result = other.result;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResponsePB)) {
            return false;
        }
        ResponsePB o = (ResponsePB) obj;
        return equals(this.success, o.success)
            && equals(this.resultCode, o.resultCode)
            && equals(this.resultDesc, o.resultDesc)
            && equals(this.result, o.result);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final ResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.result = (UrlResultPB) value;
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
            result = (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
