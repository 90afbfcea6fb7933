/*
 * Wire protobuf message with two string fields, title at tag 1 and linkUrl at tag 2. fillTagValue
 * sets them by tag. equals and hashCode use both fields in tag order, and the hash is cached once
 * it is non-zero.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PassUseLimitDesc extends Message {
    public static final String DEFAULT_LINKURL = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_LINKURL = 2;
    public static final int TAG_TITLE = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String linkUrl;

    public PassUseLimitDesc() {
    }

    /**
     * Copies both immutable references; a null source leaves both fields null.
     */
    public PassUseLimitDesc(PassUseLimitDesc source) {
        super(source);
        if (source != null) {
            this.title = source.title;
            this.linkUrl = source.linkUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PassUseLimitDesc)) {
            return false;
        }
        PassUseLimitDesc other = (PassUseLimitDesc) obj;
        return equals(this.title, other.title) && equals(this.linkUrl, other.linkUrl);
    }

    /**
     * Unknown tags are ignored and non-String values throw ClassCastException at the cast.
     */
    public final PassUseLimitDesc fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.linkUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Holds linkUrl's hash and stays 0 when linkUrl is null.
        int i = 0;
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int i2;
            if (this.title != null) {
                i2 = this.title.hashCode();
            } else {
                i2 = 0;
            }
            // Example: title "a" and linkUrl null give 97 * 37 + 0 = 3589. If both are null the
            // result is 0, which is never cached and is recomputed on each call.
            int i3 = i2 * 37;
            if (this.linkUrl != null) {
                i = this.linkUrl.hashCode();
            }
            hashCode = i3 + i;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
