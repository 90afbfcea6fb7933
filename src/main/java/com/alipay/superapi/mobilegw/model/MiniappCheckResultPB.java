package com.alipay.superapi.mobilegw.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Answer of a mini program URL check: pass or not, where to go instead, and limits.
 */
public final class MiniappCheckResultPB extends Message {
    public static final int TAG_CANPASS = 1;
    public static final int TAG_REDIRECTURL = 2;
    public static final int TAG_EXTINFO = 3;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean canPass;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String redirectUrl;
    @ProtoField(tag = 3)
    public MapStringString extInfo;

    public MiniappCheckResultPB() {
    }

    public MiniappCheckResultPB(MiniappCheckResultPB other) {
        super(other);
        if (other != null) {
            this.canPass = other.canPass;
            this.redirectUrl = other.redirectUrl;
            this.extInfo = other.extInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniappCheckResultPB)) {
            return false;
        }
        MiniappCheckResultPB o = (MiniappCheckResultPB) obj;
        return equals(this.canPass, o.canPass)
            && equals(this.redirectUrl, o.redirectUrl)
            && equals(this.extInfo, o.extInfo);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final MiniappCheckResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.canPass = (Boolean) value;
                break;
            case 2:
                this.redirectUrl = (String) value;
                break;
            case 3:
                this.extInfo = (MapStringString) value;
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
            result = (this.canPass != null ? this.canPass.hashCode() : 0);
            result = result * 37 + (this.redirectUrl != null ? this.redirectUrl.hashCode() : 0);
            result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
