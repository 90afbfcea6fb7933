/*
 * Wire protobuf request message with a string passId at tag 1, a 32-bit integer presentChannel at
 * tag 2, a string receiveUserId at tag 3 and a string message at tag 4. Values arrive through the
 * copy constructor or through fillTagValue by tag number. equals and hashCode walk the four fields
 * in tag order, and the hash is cached in the inherited hashCode field once it is non-zero.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PresentPassInfoReq extends Message {
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_PASSID = "";
    /**
     * Integer.valueOf(0) returns the cached boxed zero; the no-arg constructor leaves
     * presentChannel null, not 0.
     */
    public static final Integer DEFAULT_PRESENTCHANNEL = Integer.valueOf(0);
    public static final String DEFAULT_RECEIVEUSERID = "";
    public static final int TAG_MESSAGE = 4;
    public static final int TAG_PASSID = 1;
    public static final int TAG_PRESENTCHANNEL = 2;
    public static final int TAG_RECEIVEUSERID = 3;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;
    /**
     * Boxed so that null, meaning never set, stays distinct from 0.
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer presentChannel;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String receiveUserId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String message;

    public PresentPassInfoReq() {
    }

    /**
     * Copies the four immutable references; a null source leaves every field null.
     */
    public PresentPassInfoReq(PresentPassInfoReq source) {
        super(source);
        if (source != null) {
            this.passId = source.passId;
            this.presentChannel = source.presentChannel;
            this.receiveUserId = source.receiveUserId;
            this.message = source.message;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PresentPassInfoReq)) {
            return false;
        }
        PresentPassInfoReq other = (PresentPassInfoReq) obj;
        return equals(this.passId, other.passId) && equals(this.presentChannel, other.presentChannel) && equals(this.receiveUserId, other.receiveUserId) && equals(this.message, other.message);
    }

    /**
     * Case 2 needs an Integer, so any other value type, even another numeric one, throws
     * ClassCastException. Unknown tags are ignored and this is returned.
     */
    public final PresentPassInfoReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.passId = (String) value;
                break;
            case 2:
                this.presentChannel = (Integer) value;
                break;
            case 3:
                this.receiveUserId = (String) value;
                break;
            case 4:
                this.message = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero means uncomputed, so an all-null request, which hashes to 0, is recomputed every
        // time.
        if (hashCode == 0) {
            int i2;
            int hashCode2;
            int hashCode3;
            int i3;
            if (this.passId != null) {
                i2 = this.passId.hashCode();
            } else {
                i2 = 0;
            }
            // Example: with only presentChannel set to 1, passId adds 0, then (1 + 0) * 37 = 37,
            // then (0 + 37) * 37 = 1369, plus 0 for message, giving 1369.
            int i4 = i2 * 37;
            if (this.presentChannel != null) {
                hashCode2 = this.presentChannel.hashCode();
            } else {
                hashCode2 = 0;
            }
            i2 = (hashCode2 + i4) * 37;
            if (this.receiveUserId != null) {
                hashCode3 = this.receiveUserId.hashCode();
            } else {
                hashCode3 = 0;
            }
            i4 = (hashCode3 + i2) * 37;
            if (this.message != null) {
                i3 = this.message.hashCode();
            } else {
                i3 = 0;
            }
            hashCode = i4 + i3;
            // Set the fields before the first call, because this cache is not cleared afterwards.
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
