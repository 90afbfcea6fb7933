/*
 * Wraps a repeated list of MapEntryPB key-value pairs under tag 1, used as the extInfo of
 * MarketRefreshGuyRequestPB to pass a string map over protobuf. Equality and hash follow the list
 * alone.
 */
package com.alipay.finscbff.markets.freshGuy;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RefreshGuyRequestMapPB extends Message {
    public static final List<MapEntryPB> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<MapEntryPB> entries;

    public RefreshGuyRequestMapPB() {

    }

    public RefreshGuyRequestMapPB(RefreshGuyRequestMapPB paramRefreshGuyRequestMapPB) {
        super(paramRefreshGuyRequestMapPB);
        if (paramRefreshGuyRequestMapPB != null) {
            this.entries = copyOf(paramRefreshGuyRequestMapPB.entries);
        }
    }

    @Override
    public final boolean equals(Object paramObject) {
        if (paramObject == this) {
            return true;
        }
        if (!(paramObject instanceof RefreshGuyRequestMapPB)) {
            return false;
        }
        return equals(this.entries, ((RefreshGuyRequestMapPB) paramObject).entries);
    }

    /**
     * The raw List cast means element types are not checked here; tags other than 1 leave the
     * message unchanged.
     */
    public final RefreshGuyRequestMapPB fillTagValue(int paramInt, Object paramObject) {
        switch (paramInt) {
            default:
                break;
            case 1:
                this.entries = immutableCopyOf((List) paramObject);
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            if (this.entries != null) {
                i = this.entries.hashCode();
            } else {
                // A null list hashes to 1, the same value an empty list gives under the List
                // contract, so null and empty entries hash alike.
                i = 1;
            }
            this.hashCode = i;
        }
        return i;
    }
}
