/*
 * Holds a Wire protobuf request with a card id at tag 1 and a touch user id at tag 2. fillTagValue
 * sets them one tag at a time, or the copy constructor takes both from another instance. Both
 * fields drive equals and hashCode, and the hash is cached after it is first computed.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuTouchCardReqPB extends Message {
    public static final String DEFAULT_CARDID;
    public static final String DEFAULT_TOUCHUSERID;
    public static final int TAG_CARDID = 1;
    public static final int TAG_TOUCHUSERID = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String cardId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String touchUserId;

    /**
     * With a null argument neither field is copied, leaving both null.
     */
    public WufuTouchCardReqPB(WufuTouchCardReqPB wufuTouchCardReqPB) {
    	super(wufuTouchCardReqPB);
    	if (wufuTouchCardReqPB != null) {
    		this.cardId = wufuTouchCardReqPB.cardId;
    		this.touchUserId = wufuTouchCardReqPB.touchUserId;
    	}
    }

    @Override
    public final boolean equals(Object obj) {
    	boolean z = false;
    	if (obj == this) {
    		return true;
    	}
    	if (!(obj instanceof WufuTouchCardReqPB)) {
    		return false;
    	}
    	WufuTouchCardReqPB wufuTouchCardReqPB = (WufuTouchCardReqPB) obj;
    	// Checks cardId first; touchUserId is compared only when the ids match.
    	if (equals(this.cardId, wufuTouchCardReqPB.cardId) && equals(this.touchUserId, wufuTouchCardReqPB.touchUserId)) {
    		z = true;
    	}
    	return z;
    }

    /**
     * Sets the field matching the tag and returns this. Unknown tags are skipped, and a non-String
     * value throws ClassCastException.
     */
    public final WufuTouchCardReqPB fillTagValue(int tag, Object value) {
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
    	// cardId is multiplied by 37 before touchUserId is added. Example: cardId "a" (97) with
    	// touchUserId "b" (98) gives 3589+98 = 3687.
    	i = (this.cardId != null ? this.cardId.hashCode() : 0) * 37;
    	i += this.touchUserId != null ? this.touchUserId.hashCode() : 0;
    	this.hashCode = i;
    	return i;
    }

    public WufuTouchCardReqPB() {
    }

    static {
        // The defaults are not assigned to the fields, which begin null.
        DEFAULT_CARDID = "";
        DEFAULT_TOUCHUSERID = "";
    }
}
