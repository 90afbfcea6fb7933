/*
 * Wire protobuf request for QuotationTodayfocus.query, holding a single optional INT32 limit that
 * can be copied, set by tag, compared and hashed with a cached result.
 */
package com.alipay.finscbff.quotation.todayfocus;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TodayFocusRequestPB extends Message
{

    /**
     * A reader falling back to defaults uses 0 for an unset limit.
     */
    public static final Integer DEFAULT_LIMIT = 0;

    public static final int TAG_LIMIT = 1;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer limit;

    public TodayFocusRequestPB()
    {
        super();
    }
    public TodayFocusRequestPB (TodayFocusRequestPB message) {
        super(message);
        if (message == null) return;
        this.limit = message.limit;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (! (o instanceof TodayFocusRequestPB)) return false;
        final TodayFocusRequestPB other = (TodayFocusRequestPB) o;
        return equals(this.limit, other.limit);
    }

    public final TodayFocusRequestPB fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case 1: this.limit = (Integer) value; break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // An Integer hashes to its own value, so limit = 5 caches 5. A null or zero limit
            // yields 0, which is never cached and is recomputed on each call.
            result = (this.limit != null ? this.limit.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
