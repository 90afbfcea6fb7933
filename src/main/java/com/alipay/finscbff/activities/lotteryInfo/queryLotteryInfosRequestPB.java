/*
 * Carries a single optional isFirst flag as a Wire protobuf request message, settable through the
 * copy constructor or fillTagValue, with equals and a cached hashCode based on that flag.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryLotteryInfosRequestPB extends Message {

    public static final Boolean DEFAULT_ISFIRST = false;
    public static final int TAG_ISFIRST = 1;


    /**
     * Starts null rather than DEFAULT_ISFIRST, so an unset flag is distinguishable from an
     * explicit false.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean isFirst;

    public queryLotteryInfosRequestPB() {
    }

    public queryLotteryInfosRequestPB(queryLotteryInfosRequestPB message) {
        super(message);
        if (message == null) return;
        this.isFirst = message.isFirst;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof queryLotteryInfosRequestPB)) return false;
        queryLotteryInfosRequestPB other = (queryLotteryInfosRequestPB) o;
        return equals(isFirst, other.isFirst);
    }

    /**
     * Only tag 1 is recognized; any other tag returns this unchanged.
     */
    public final queryLotteryInfosRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.isFirst = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Boolean.FALSE hashes to 1237 and is cached. A null flag hashes to 0, which is never
            // cached, so it is recomputed on each call.
            result = (isFirst != null ? isFirst.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
