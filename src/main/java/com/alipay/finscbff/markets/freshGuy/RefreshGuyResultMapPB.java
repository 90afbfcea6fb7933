/*
 * Wraps a repeated list of ResultMapPB key-value pairs under tag 1 and serves as the externalData
 * of MarketRefreshGuyResultPB. Equality and hash depend only on that list, so entry order affects
 * the hash.
 */
package com.alipay.finscbff.markets.freshGuy;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RefreshGuyResultMapPB extends Message {
    public static final List<ResultMapPB> DEFAULT_RESULT = Collections.emptyList();
    public static final int TAG_RESULT = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<ResultMapPB> result;

    public RefreshGuyResultMapPB() {

    }

    public RefreshGuyResultMapPB(RefreshGuyResultMapPB paramRefreshGuyResultMapPB) {
        super(paramRefreshGuyResultMapPB);
        if (paramRefreshGuyResultMapPB != null) {
            this.result = copyOf(paramRefreshGuyResultMapPB.result);
        }
    }

    @Override
    public final boolean equals(Object paramObject) {
        if (paramObject == this) {
            return true;
        }
        if (!(paramObject instanceof RefreshGuyResultMapPB)) {
            return false;
        }
        return equals(this.result, ((RefreshGuyResultMapPB) paramObject).result);
    }

    public final RefreshGuyResultMapPB fillTagValue(int paramInt, Object paramObject) {
        switch (paramInt) {
            default:
                break;
            case 1:
                // Only tag 1 is handled, by storing immutableCopyOf of the raw list; other tags
                // leave the message unchanged.
                this.result = immutableCopyOf((List) paramObject);
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            if (this.result != null) {
                i = this.result.hashCode();
            } else {
                // Null hashes to 1, as an empty list does, so a message with no results is
                // computed once; a nonempty list whose hash is 0 would be recomputed on each call.
                i = 1;
            }
            this.hashCode = i;
        }
        return i;
    }
}
