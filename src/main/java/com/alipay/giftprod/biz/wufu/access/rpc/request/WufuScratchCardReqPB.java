/*
 * Holds a Wire protobuf request whose single string field, cardId, sits at tag 1. It is filled by
 * fillTagValue or copied from another instance, and equals and hashCode depend on it alone.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuScratchCardReqPB extends Message {
    public static final String DEFAULT_CARDID;
    public static final int TAG_CARDID = 1;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String cardId;

    public WufuScratchCardReqPB(WufuScratchCardReqPB wufuScratchCardReqPB) {
    	super(wufuScratchCardReqPB);
    	if (wufuScratchCardReqPB != null) {
    		this.cardId = wufuScratchCardReqPB.cardId;
    	}
    }

    @Override
    public final boolean equals(Object obj) {
    	return obj == this ? true : !(obj instanceof WufuScratchCardReqPB) ? false : equals(this.cardId, ((WufuScratchCardReqPB) obj).cardId);
    }

    public final WufuScratchCardReqPB fillTagValue(int tag, Object value) {
    	switch (tag) {
    	// Only tag 1 is handled, so other tags leave the message as it was. The method returns
    	// this for chaining.
    	case TAG_CARDID /*1*/:
    		this.cardId = (String) value;
    		break;
    	}
        return this;
    }

    @Override
    public final int hashCode() {
    	int i = this.hashCode;
    	if (i == 0) {
    		// A null or empty cardId gives 0, which leaves the cache unset, so the hash is
    		// recomputed on every call.
    		i = this.cardId != null ? this.cardId.hashCode() : 0;
    		this.hashCode = i;
    	}
    	return i;
    }

    public WufuScratchCardReqPB() {
    }

    static {
        // Never assigned to cardId; the field stays null until filled.
        DEFAULT_CARDID = "";
    }
}
