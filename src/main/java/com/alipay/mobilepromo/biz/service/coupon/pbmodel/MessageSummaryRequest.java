/*
 * A Wire protobuf message with one string field, year, at tag 1. It has a copy constructor, a
 * tag-based setter, equality on year alone and a hash cached in the inherited field.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MessageSummaryRequest extends Message {
    public static final String DEFAULT_YEAR = "";
    public static final int TAG_YEAR = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String year;

    public MessageSummaryRequest(MessageSummaryRequest other) {
        super(other);
        if (other != null) {
            this.year = other.year;
        }
    }

    /**
     * Only tag 1 sets year. Any other tag is ignored, and this is returned in both cases.
     */
    public final MessageSummaryRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.year = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MessageSummaryRequest)) {
            return false;
        }
        return equals(this.year, ((MessageSummaryRequest) obj).year);
    }

    public final int hashCode() {
        int result = this.hashCode;
        // A nonzero cached value is returned at once. With year null the hash is 0, so it is
        // recomputed on each call.
        if (result != 0) {
            return result;
        }
        if (this.year != null) {
            result = this.year.hashCode();
        } else {
            result = 0;
        }
        this.hashCode = result;
        return result;
    }

    public MessageSummaryRequest() {
    }
}
