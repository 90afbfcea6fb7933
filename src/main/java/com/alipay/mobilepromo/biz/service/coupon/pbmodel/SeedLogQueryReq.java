/*
 * Wire protobuf request with a single optional string, seedId, at tag 1. It follows the same
 * pattern as SeedLogItem: fillTagValue sets the field by tag and returns this, equals compares
 * seedId, and hashCode caches seedId's hash in the inherited field.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SeedLogQueryReq extends Message {

	public static final String DEFAULT_SEEDID = "";

	public static final int TAG_SEEDID = 1;

	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public String seedId;

	public SeedLogQueryReq() {
		super();
	}

	public SeedLogQueryReq( SeedLogQueryReq seedlogqueryreq) {
		super(seedlogqueryreq);
		if (seedlogqueryreq != null)
		{
			this.seedId = seedlogqueryreq.seedId;
		}
	}

	@Override
	public final boolean equals(Object seedlogqueryreq) {
		boolean boolean_seedlogqueryreq;
		if (seedlogqueryreq == this) {
			boolean_seedlogqueryreq = true;
		} else if (!(seedlogqueryreq instanceof SeedLogQueryReq)) {
			boolean_seedlogqueryreq = false;
		} else {
			SeedLogQueryReq equalDefaultSeedLogQueryReq = (SeedLogQueryReq) seedlogqueryreq;
			if ((equals(this.seedId, equalDefaultSeedLogQueryReq.seedId))) {
				boolean_seedlogqueryreq = true;
			} else {
				boolean_seedlogqueryreq = false;
			}
		}
		return boolean_seedlogqueryreq;
	}


	/**
	 * Only tag 1 is recognised; any other tag leaves the instance unchanged and returns it as is.
	 */
	public final SeedLogQueryReq fillTagValue(int s, Object object) {
		SeedLogQueryReq result = this;
		switch (s) {
			case TAG_SEEDID:
				result.seedId = ((String) object);
				break;
		}
		return result;
	}


	@Override
	public final int hashCode() {
		int hashcode = this.hashCode;
		if (hashcode == 0) {
			// A null seedId hashes to 0, which leaves the cache at 0, so the check above repeats
			// on every call.
			hashcode = (this.seedId != null ? this.seedId.hashCode() : 0);
			this.hashCode = hashcode;
		}
		return hashcode;
	}


}
