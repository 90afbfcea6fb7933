/*
 * Wire protobuf request message pairing a string passId at tag 1 with a Boolean isShare at tag 2.
 * fillTagValue sets a field by its tag and ignores unknown tags. equals and hashCode cover both
 * fields in tag order, and the hash is cached once it is non-zero.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PassShareReq extends Message {
    public static final String DEFAULT_PASSID = "";
    public static final int TAG_ISSHARE = 2;
    public static final int TAG_PASSID = 1;
    public static final Boolean DEFAULT_ISSHARE = Boolean.valueOf(false);
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean isShare;

    public PassShareReq() {
    }

    /**
     * Copies both immutable references; a null source leaves both fields null.
     */
    public PassShareReq(PassShareReq source) {
        super(source);
        if (source != null) {
            this.passId = source.passId;
            this.isShare = source.isShare;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PassShareReq)) {
            return false;
        }
        PassShareReq other = (PassShareReq) obj;
        return equals(this.passId, other.passId) && equals(this.isShare, other.isShare);
    }

    public final PassShareReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.passId = (String) value;
                break;
            case 2:
                this.isShare = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Holds isShare's hash and stays 0 when isShare is null, doing the work of the else branch
        // that passId uses.
        int i = 0;
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int i2;
            if (this.passId != null) {
                i2 = this.passId.hashCode();
            } else {
                i2 = 0;
            }
            // Example: passId null and isShare TRUE give 0 * 37 + 1231 = 1231, since Boolean.TRUE
            // hashes to 1231. passId "a" with isShare null gives 97 * 37 = 3589.
            int i3 = i2 * 37;
            if (this.isShare != null) {
                i = this.isShare.hashCode();
            }
            hashCode = i3 + i;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
