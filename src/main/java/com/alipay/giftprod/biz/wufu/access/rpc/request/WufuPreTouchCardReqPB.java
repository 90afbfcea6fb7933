/*
 * Holds a Wire protobuf request with a card id at tag 1 and a touch user id at tag 2, both
 * strings. Values are set per tag by fillTagValue or copied by the copy constructor. Both fields
 * feed equals and hashCode, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuPreTouchCardReqPB extends Message {
    public static final String DEFAULT_CARDID;
    public static final String DEFAULT_TOUCHUSERID;
    public static final int TAG_CARDID = 1;
    public static final int TAG_TOUCHUSERID = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String cardId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String touchUserId;

    /**
     * Both fields are copied only for a non-null argument; otherwise they stay null.
     */
    public WufuPreTouchCardReqPB(WufuPreTouchCardReqPB wufuPreTouchCardReqPB) {
    	super(wufuPreTouchCardReqPB);
    	if (wufuPreTouchCardReqPB != null) {
    		this.cardId = wufuPreTouchCardReqPB.cardId;
    		this.touchUserId = wufuPreTouchCardReqPB.touchUserId;
    	}
    }

    @Override
    public final boolean equals(Object obj) {
    	boolean z = false;
    	if (obj == this) {
    		return true;
    	}
    	if (!(obj instanceof WufuPreTouchCardReqPB)) {
    		return false;
    	}
    	WufuPreTouchCardReqPB wufuPreTouchCardReqPB = (WufuPreTouchCardReqPB) obj;
    	// cardId is compared first, and touchUserId is checked only if cardId matches.
    	if (equals(this.cardId, wufuPreTouchCardReqPB.cardId) && equals(this.touchUserId, wufuPreTouchCardReqPB.touchUserId)) {
    		z = true;
    	}
    	return z;
    }

    /**
     * Returns this after setting the field for tag 1 or 2. Other tags are ignored, and a
     * non-String value fails at the cast.
     */
    public final WufuPreTouchCardReqPB fillTagValue(int tag, Object value) {
    	switch (tag) {
    	case TAG_CARDID /*1*/:
    		this.cardId = (String) value;
    		break;
    	case TAG_TOUCHUSERID /*2*/:
    		this.touchUserId = (String) value;
    		break;
    	}
        return this;
    }

    @Override
    public final int hashCode() {
    	int i = this.hashCode;
    	if (i != 0) {
    		return i;
    	}
    	// Example: cardId "a" (hash 97) and touchUserId null give 97*37 = 3589. Both null give 0,
    	// which is treated as uncomputed and recalculated each call.
    	i = (this.cardId != null ? this.cardId.hashCode() : 0) * 37;
    	i += this.touchUserId != null ? this.touchUserId.hashCode() : 0;
    	this.hashCode = i;
    	return i;
    }

    public WufuPreTouchCardReqPB() {
    }

    static {
        // These defaults are not applied to the fields; new instances start with nulls.
        DEFAULT_CARDID = "";
        DEFAULT_TOUCHUSERID = "";
    }
}
