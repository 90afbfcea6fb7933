/*
 * Holds the common outcome of watch operations as a Wire message with three nullable fields: a
 * success flag, a result code and a message. @ProtoField ties each field to its tag. TAG_
 * constants repeat those tags, and DEFAULT_ constants give the values for unset fields. equals and
 * hashCode cover the same three fields, and fillTagValue sets one field chosen by tag number.
 */
package com.alipay.mobilesecurity.common.service.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WatchOpResultPB extends Message {

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_MESSAGE = 3;

    public static final Boolean DEFAULT_SUCCESS = false;

    public static final String DEFAULT_RESULTCODE = "";

    public static final String DEFAULT_MESSAGE = "";

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;

    public WatchOpResultPB() {
    }

    public WatchOpResultPB(WatchOpResultPB orig) {
        super(orig);
        // A null orig yields a message whose three fields all stay null.
        if (orig != null) {
            this.success = orig.success;
            this.resultCode = orig.resultCode;
            this.message = orig.message;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof WatchOpResultPB))
            return false;
        WatchOpResultPB other = (WatchOpResultPB) o;
        return equals(success, other.success) && equals(resultCode, other.resultCode)
               && equals(message, other.message);
    }

    @Override
    public int hashCode() {
        // hashCode here is the cache field inherited from Message, where 0 means not yet computed.
        // A message whose real hash is 0 therefore recomputes on every call.
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            // Example: with success null, resultCode "A" (hash 65) and message null, result goes
            // 0, then 0*37+65 = 65, then 65*37+0 = 2405.
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            // The cached value is not reset when a field changes later, for example through
            // fillTagValue.
            hashCode = result;
        }
        return result;
    }

    /**
      * Set field value
      */
    public final WatchOpResultPB fillTagValue(int tag, Object value) {
        // Each case casts value to the field's type, so a value of the wrong type throws
        // ClassCastException, and a null value clears the field.
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.message = (String) value;
                break;
            // Unknown tags fall through and leave the message unchanged, and the method still
            // returns this.
            default:
                break;
        }
        return this;
    }

}
