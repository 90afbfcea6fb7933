/*
 * Holds a protobuf outcome with a success flag, an int result code and a message string, and no
 * payload. Values are set by the copy constructor or one tag at a time through fillTagValue, and
 * equals and hashCode cover all three fields.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VipResult extends Message {

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultMsg;

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;

    public static final Boolean DEFAULT_SUCCESS = false;
    /**
     * This class does not apply the declared default of 200, so resultCode stays null on a new
     * message until it is set.
     */
    public static final Integer DEFAULT_RESULTCODE = 200;
    public static final String DEFAULT_RESULTMSG = "";

    public VipResult() {
    }

    public VipResult(final VipResult message) {
        super(message);
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultMsg = message.resultMsg;
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VipResult)) {
            return false;
        }
        VipResult o = (VipResult) obj;
        // A null obj or an object of another type fails the instanceof test. The three comparisons
        // stop at the first mismatch.
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultMsg, o.resultMsg);
    }

    /**
     * Unknown tags pass through the switch without change, and a value of the wrong type throws a
     * ClassCastException from the cast.
     */
    public final VipResult fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (Integer) value;
                break;
            case TAG_RESULTMSG:
                this.resultMsg = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // While non-zero, the hash is cached in the inherited field. Example: success null,
        // resultCode 200 and resultMsg null give (0*37 + 200)*37 + 0 = 7400.
        int result = hashCode;
        if (result == 0) {
            result = (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
