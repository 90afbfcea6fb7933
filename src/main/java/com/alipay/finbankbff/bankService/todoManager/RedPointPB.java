/*
 * Wire protobuf message for one red point holding a single INT64 timestamp on tag 1; fillTagValue
 * sets it, and equals and the cached hashCode depend only on that field.
 */
package com.alipay.finbankbff.bankService.todoManager;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 红点
 */
final public class RedPointPB extends Message {
    // 时间戳
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public Long timestamp;

    public RedPointPB() {
    }

    public RedPointPB(RedPointPB redPointPB) {
        super(redPointPB);
        if (redPointPB != null)
            this.timestamp = redPointPB.timestamp;
    }

    /**
     * Same result as the sibling messages in a different shape: true for the same instance, false
     * for null or another type, otherwise true only when the timestamps match.
     */
    @Override
    final public boolean equals(Object object) {
        boolean bool = false;
        if (object == this) {
            bool = true;
        } else {
            if (!(object instanceof RedPointPB))
                return false;
            RedPointPB redPointPB = (RedPointPB) object;
            if (equals(this.timestamp, redPointPB.timestamp))
                bool = true;
        }
        return bool;
    }

    final public RedPointPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TIMESTAMP:
                this.timestamp = (java.lang.Long) value;
                break;
        }
        return this;
    }

    /**
     * Caches the Long's hash, so a timestamp of 7 gives 7; a null or 0 timestamp yields 0, which
     * is recomputed on every call.
     */
    @Override
    final public int hashCode() {
        int i = this.hashCode;
        if (i != 0)
            return i;
        i = (this.timestamp != null) ? this.timestamp.hashCode() : 0;
        this.hashCode = i;
        return i;
    }

    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);

    public static final int TAG_TIMESTAMP = 1;
}
