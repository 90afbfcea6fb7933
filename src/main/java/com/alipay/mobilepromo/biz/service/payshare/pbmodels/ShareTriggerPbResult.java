/*
 * Wire protobuf result message for the share trigger, with userId (tag 1), a success flag (tag 2),
 * and result code and description strings (tags 3 and 4). It has a copy constructor, a
 * field-by-field equals, a tag-driven fillTagValue and a hashCode that uses multiplier 37 and
 * caches its result.
 */
package com.alipay.mobilepromo.biz.service.payshare.pbmodels;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShareTriggerPbResult
        extends Message {

    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";

    public static final int TAG_SUCCESS = 2;
    public static final int TAG_USERID = 1;
    public static final int TAG_RESULTCODE = 3;
    public static final int TAG_RESULTDESC = 4;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultDesc;

    public ShareTriggerPbResult() {
    }

    public ShareTriggerPbResult(ShareTriggerPbResult source) {
        super(source);

        if (source == null)
            return;

        this.userId = source.userId;
        this.success = source.success;
        this.resultCode = source.resultCode;
        this.resultDesc = source.resultDesc;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ShareTriggerPbResult)) {
            return false;
        }

        ShareTriggerPbResult other = (ShareTriggerPbResult) obj;
        return (equals(this.userId, other.userId))
                && (equals(this.success, other.success))
                && (equals(this.resultCode, other.resultCode))
                && (equals(this.resultDesc, other.resultDesc));
    }

    public final ShareTriggerPbResult fillTagValue(int tag, Object value) {
        switch (tag) {
            // Cases are keyed by tag value, so their order does not matter. Unknown tags are
            // ignored.
            case TAG_SUCCESS:
                this.success = ((Boolean) value);
                break;
            case TAG_USERID:
                this.userId = ((String) value);
                break;
            case TAG_RESULTCODE:
                this.resultCode = ((String) value);
                break;
            case TAG_RESULTDESC:
                this.resultDesc = ((String) value);
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i1 = this.userId != null ? this.userId.hashCode() : 0;
            // Example: with only success = false set, the result is (0 * 37 + 1237) * 37 * 37 =
            // 1693453, because Boolean.FALSE hashes to 1237. With all fields null the result is 0
            // and is recomputed on each call. The products may overflow int and wrap, as Java
            // arithmetic does.
            int i2 = (i1 * 37 + (this.success != null ? this.success.hashCode() : 0)) * 37;
            int i3 = this.resultCode != null ? this.resultCode.hashCode() : 0;
            int i4 = (i2 + i3) * 37;
            int i5 = this.resultDesc != null ? this.resultDesc.hashCode() : 0;
            i = (i4 + i5);
            this.hashCode = i;
        }
        return i;
    }
}
