/*
 * Holds a Wire protobuf request with a single string field, extInfo, at tag 1. It is set by
 * fillTagValue or copied from another instance, and it alone drives equals and hashCode.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuMergeCardReqPB extends Message {
    public static final String DEFAULT_EXTINFO;
    public static final int TAG_EXTINFO = 1;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String extInfo;

    public WufuMergeCardReqPB(WufuMergeCardReqPB wufuMergeCardReqPB) {
    	super(wufuMergeCardReqPB);
    	if (wufuMergeCardReqPB != null) {
    		this.extInfo = wufuMergeCardReqPB.extInfo;
    	}
    }

    @Override
    public final boolean equals(Object obj) {
    	return obj == this ? true : !(obj instanceof WufuMergeCardReqPB) ? false : equals(this.extInfo, ((WufuMergeCardReqPB) obj).extInfo);
    }

    public final WufuMergeCardReqPB fillTagValue(int tag, Object value) {
    	switch (tag) {
    	// Only tag 1 is handled. Any other tag leaves the message unchanged, and this is returned
    	// either way.
    	case TAG_EXTINFO /*1*/:
    		this.extInfo = (String) value;
    		break;
    	}
        return this;
    }

    @Override
    public final int hashCode() {
    	int i = this.hashCode;
    	if (i == 0) {
    		// A null or empty extInfo hashes to 0, which leaves the cache unset, so the hash is
    		// recomputed on every call.
    		i = this.extInfo != null ? this.extInfo.hashCode() : 0;
    		this.hashCode = i;
    	}
    	return i;
    }

    public WufuMergeCardReqPB() {
    }

    static {
        // This default is never assigned to extInfo, which starts null.
        DEFAULT_EXTINFO = "";
    }
}
