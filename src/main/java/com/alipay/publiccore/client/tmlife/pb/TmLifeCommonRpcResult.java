/*
 * Holds a protobuf RPC outcome: a success flag, an int result code, a message text and a
 * followAction string. Fields are set by the copy constructor or by fillTagValue, and equals and
 * hashCode cover all four fields in the same order.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TmLifeCommonRpcResult extends Message {

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultMsg;

    /**
     * A free-form string; nothing in this class restricts its values.
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String followAction;

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_FOLLOWACTION = 4;

    /**
     * These defaults are declared but not applied, so a new result has success null rather than
     * false and resultCode null rather than 200.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 200;
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_FOLLOWACTION = "";

    public TmLifeCommonRpcResult() {
    }

    public TmLifeCommonRpcResult(final TmLifeCommonRpcResult message) {
        super(message);
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultMsg = message.resultMsg;
            this.followAction = message.followAction;
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Rejects null and other types before the cast. Because the class is final, no subclass
        // can break the symmetry of equals.
        if (!(obj instanceof TmLifeCommonRpcResult)) {
            return false;
        }
        TmLifeCommonRpcResult o = (TmLifeCommonRpcResult) obj;
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode)
                && equals(this.resultMsg, o.resultMsg) && equals(this.followAction, o.followAction);
    }

    /**
     * Assigns a field for tags 1 to 4 and returns this. Other tags are ignored, and a value of the
     * wrong boxed type throws a ClassCastException.
     */
    public final TmLifeCommonRpcResult fillTagValue(final int tag, final Object value) {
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
            case TAG_FOLLOWACTION:
                this.followAction = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Once non-zero, the result is cached in the inherited hashCode field. Example: success
        // false (hash 1237) with the other fields null gives 1237*37*37*37 = 62657761.
        int result = hashCode;
        if (result == 0) {
            result = (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            result = result * 37 + (this.followAction != null ? this.followAction.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
