/*
 * Wraps a broker-list request that has a single optional string field, type, under tag 1,
 * following the same Wire message pattern as the response types.
 */
package com.alipay.wealthbffweb.stock.account;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BrokerListResquest extends Message {
	public static final String DEFAULT_TYPE = "";
	public static final int TAG_TYPE = 1;

	@ProtoField(tag = 1, type = Datatype.STRING)
	public String type;

	public BrokerListResquest() {
	}

	public BrokerListResquest(BrokerListResquest brokerListResquest) {
		super(brokerListResquest);
		if (brokerListResquest != null) {
			this.type = brokerListResquest.type;
		}
	}

	public final BrokerListResquest fillTagValue(int tag, Object value) {
		switch (tag) {
			case 1:
				this.type = (String) value;
				break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof BrokerListResquest)) {
			return false;
		}
		return equals(this.type, ((BrokerListResquest) obj).type);
	}

	@Override
	public final int hashCode() {
		int i = 0;
		// The hash is just type's own hash. A null type gives 0, which is never cached, so it is
		// recomputed each call.
		int i2 = this.hashCode;
		if (i2 != 0) {
			return i2;
		}
		if (this.type != null) {
			i = this.type.hashCode();
		}
		this.hashCode = i;
		return i;
	}
}
