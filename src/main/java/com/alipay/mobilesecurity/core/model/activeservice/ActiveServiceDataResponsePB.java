/*
 * Wire protobuf message that carries a reply: a success flag, a result code and a message text
 * under tags 1 to 3. Fields start null and can be filled by tag through fillTagValue; equals
 * compares all three, and hashCode folds them with multiplier 37 and caches the result in the
 * inherited field.
 */
package com.alipay.mobilesecurity.core.model.activeservice;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ActiveServiceDataResponsePB extends Message {
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";

    public ActiveServiceDataResponsePB() {
    }

    /**
     * Copies the three field references; a null other leaves them null.
     */
    public ActiveServiceDataResponsePB(ActiveServiceDataResponsePB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.message = other.message;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ActiveServiceDataResponsePB)) {
            return false;
        }
        ActiveServiceDataResponsePB other = (ActiveServiceDataResponsePB) obj;
        // Null-safe comparison of success, resultCode and message in turn; the first mismatch ends
        // the check.
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.message, other.message);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Reuses the cached value unless it is 0, which also happens when every field is null, so
        // that case is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Boolean.TRUE hashes to 1231, so success=true with the rest null gives 1231*37=45547,
        // then 1685239 after resultCode, and adds 0 for message.
        int hashCode2 = (this.success != null ? this.success.hashCode() : 0) * 37;
        if (this.resultCode != null) {
            hashCode = this.resultCode.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.message != null) {
            i = this.message.hashCode();
        }
        result = hashCode2 + i;
        this.hashCode = result;
        return result;
    }

    public final ActiveServiceDataResponsePB fillTagValue(int tag, Object value) {
        // Tags outside 1 to 3 are ignored; a cast failure throws ClassCastException; returns this
        // for chaining.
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
        }
        return this;
    }
}
