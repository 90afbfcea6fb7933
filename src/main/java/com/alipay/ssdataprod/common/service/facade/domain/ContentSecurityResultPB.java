package com.alipay.ssdataprod.common.service.facade.domain;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Answer of a content check.
 */
public final class ContentSecurityResultPB extends Message {
    public static final int TAG_ISSUCCESS = 1;
    public static final int TAG_ERRORCODE = 2;
    public static final int TAG_ERRORMESSAGE = 3;
    public static final int TAG_RESULT = 4;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean isSuccess;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String errorCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String errorMessage;
    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<CheckResultPB> result;

    public ContentSecurityResultPB() {
    }

    public ContentSecurityResultPB(ContentSecurityResultPB other) {
        super(other);
        if (other != null) {
            this.isSuccess = other.isSuccess;
            this.errorCode = other.errorCode;
            this.errorMessage = other.errorMessage;
            this.result = copyOf(other.result);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContentSecurityResultPB)) {
            return false;
        }
        ContentSecurityResultPB o = (ContentSecurityResultPB) obj;
        return equals(this.isSuccess, o.isSuccess)
            && equals(this.errorCode, o.errorCode)
            && equals(this.errorMessage, o.errorMessage)
            && equals(this.result, o.result);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final ContentSecurityResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.isSuccess = (Boolean) value;
                break;
            case 2:
                this.errorCode = (String) value;
                break;
            case 3:
                this.errorMessage = (String) value;
                break;
            case 4:
                this.result = immutableCopyOf((List<CheckResultPB>) value);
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
            result = (this.isSuccess != null ? this.isSuccess.hashCode() : 0);
            result = result * 37 + (this.errorCode != null ? this.errorCode.hashCode() : 0);
            result = result * 37 + (this.errorMessage != null ? this.errorMessage.hashCode() : 0);
            result = result * 37 + (this.result != null ? this.result.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
