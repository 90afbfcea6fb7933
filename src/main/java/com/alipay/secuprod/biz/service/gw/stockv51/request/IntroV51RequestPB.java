/*
 * Request message for the intro view with a single string field, the stock code at tag 1. It
 * follows the same copy, fill-by-tag, equals and cached-hash pattern as the other messages.
 */
package com.alipay.secuprod.biz.service.gw.stockv51.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IntroV51RequestPB extends Message {
    public static final String DEFAULT_STOCKCODE = "";
    public static final int TAG_STOCKCODE = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockCode;

    public IntroV51RequestPB() {}

    public IntroV51RequestPB(IntroV51RequestPB builder) {
        super(builder);
        if (builder != null) {
            this.stockCode = builder.stockCode;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Two requests are equal exactly when their stockCode values match, including when both
        // are null.
        return obj == this ? true : !(obj instanceof IntroV51RequestPB) ? false : equals(this.stockCode, ((IntroV51RequestPB) obj).stockCode);
    }

    public final IntroV51RequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.stockCode = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The stock code's own hash, or 0 when it is null; a result of 0 leaves the cache
            // unset, so it is recomputed on each call.
            result = this.stockCode != null ? this.stockCode.hashCode() : 0;
            this.hashCode = result;
        }
        return result;
    }
}
