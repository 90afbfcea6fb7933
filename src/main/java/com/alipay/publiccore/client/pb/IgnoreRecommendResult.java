/*
 * The reply to an ignore-recommendation request, holding a success flag, an int result code and a
 * text message as a Wire protobuf message. It is filled per tag through fillTagValue or copied by
 * the copy constructor. equals and the cached hashCode cover the three fields in tag order.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IgnoreRecommendResult extends Message {

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTMSG = 3;

    public static final Boolean DEFAULT_SUCCESS = false;

    /**
     * The default result code here is 0. No code in this class applies it, so an unset code stays
     * null.
     */
    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_RESULTMSG = "";

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultMsg;

    public IgnoreRecommendResult() {
    }

    public IgnoreRecommendResult(IgnoreRecommendResult other) {
        super(other);
        if (other == null)
            return;
        this.success = other.success;
        this.resultCode = other.resultCode;
        this.resultMsg = other.resultMsg;
    }

    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof IgnoreRecommendResult))
            return false;
        IgnoreRecommendResult other = (IgnoreRecommendResult)o;
        return (equals(this.success, other.success)) && (equals(this.resultCode, other.resultCode)) && (equals(this.resultMsg, other.resultMsg));
    }

    /**
     * Tag 1 must carry a Boolean, tag 2 an Integer and tag 3 a String, or the cast throws
     * ClassCastException. Other tags are ignored.
     */
    public final IgnoreRecommendResult fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.success = (Boolean)value;
                break;
            case 2:
                this.resultCode = (Integer)value;
                break;
            case 3:
                this.resultMsg = (String)value;
        }
        return this;
    }

    public final int hashCode() {
        int result = this.hashCode;
        // Example: success true, code 0 and message null give 1231, then 1231*37+0 = 45547, then
        // 45547*37+0 = 1685239, which is cached.
        if (result == 0) {
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
