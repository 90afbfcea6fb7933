/*
 * Wraps a one-field Wire protobuf message holding a single string under tag 1, with copy
 * construction, value equality, a cached hash and tag-based filling through fillTagValue.
 */
package com.alipay.finscbff.activities.betting;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QueryBettingInfoRequestPB extends Message {

    public static final String DEFAULT_DIRECTION = "";

    /**
     * 标记 direction 字段在 QueryBettingInfoRequestPB 里字段号为 1
     */
    public static final int TAG_DIRECTION = 1;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String direction;

    public QueryBettingInfoRequestPB() {
    }

    /**
     * A null argument leaves direction null; otherwise the same String reference is shared.
     */
    public QueryBettingInfoRequestPB(QueryBettingInfoRequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.direction = builder.direction;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryBettingInfoRequestPB)) {
            return false;
        }
        QueryBettingInfoRequestPB o = (QueryBettingInfoRequestPB) other;
        return (equals(direction, o.direction));
    }

    @Override
    public final int hashCode() {
        // The hash is the string's own hash, or 0 when direction is null. Because 0 also means not
        // yet computed, a null or zero-hash direction is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = (direction != null ? direction.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Only tag 1 is recognised; any other number leaves the message unchanged and still returns
     * this. A non-String value throws ClassCastException.
     */
    public final QueryBettingInfoRequestPB fillTagValue(final int tagNumber, final Object value) {
        switch(tagNumber) {
        case 1:
            this.direction = (String) value;
            break;
        default:
            break;
        }
        return this;
    }
}
