/*
 * Pairs a bool flag (tag 1) with a nested BettingInfoPB message (tag 2) in a Wire protobuf message
 * class. Copying, equality, hashing and fillTagValue each cover exactly these two fields, so
 * adding a field means extending all four.
 */
package com.alipay.finscbff.activities.betting;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QueryBettingInfoResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_BETTINGINFO = 2;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * Unlike the bool above, no Datatype is given for this nested BettingInfoPB field, so the
     * annotation's default applies.
     */
    @ProtoField(tag = 2)
    public BettingInfoPB bettingInfo;

    public QueryBettingInfoResultPB() {
    }

    /**
     * The copy shares the same BettingInfoPB object with the source rather than duplicating it, so
     * changes to that object's fields show through both messages.
     */
    public QueryBettingInfoResultPB(QueryBettingInfoResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.bettingInfo = builder.bettingInfo;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryBettingInfoResultPB)) {
            return false;
        }
        QueryBettingInfoResultPB o = (QueryBettingInfoResultPB) other;
        return (equals(success, o.success)) && (equals(bettingInfo, o.bettingInfo));
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (success != null ? success.hashCode() : 0);
            // success=false with bettingInfo null gives 1237 (the hash of Boolean.FALSE) and then
            // 1237*37 = 45769.
            result = result * 37 + (bettingInfo != null ? bettingInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Tag 2 needs a BettingInfoPB instance; passing any other message type throws
     * ClassCastException.
     */
    public final QueryBettingInfoResultPB fillTagValue(final int tagNumber, final Object value) {
        switch(tagNumber) {
        case 1:
            this.success = (Boolean) value;
            break;
        case 2:
            this.bettingInfo = (BettingInfoPB) value;
            break;
        default:
            break;
        }
        return this;
    }
}
