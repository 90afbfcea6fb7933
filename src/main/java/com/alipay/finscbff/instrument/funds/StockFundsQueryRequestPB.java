/*
 * Carries the stock identifier passed to InstrumentFunds.stockCapitalFlowV50 as a Wire protobuf
 * message with a single string field at tag 1.
 */
package com.alipay.finscbff.instrument.funds;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockFundsQueryRequestPB extends Message {
	public static final String DEFAULT_STOCKID = "";
	public static final int TAG_STOCKID = 1;
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String stockId;

	public StockFundsQueryRequestPB() {
	}

	public StockFundsQueryRequestPB(StockFundsQueryRequestPB other) {
		super(other);
		if (other != null)
			this.stockId = other.stockId;
	}

	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof StockFundsQueryRequestPB))
			return false;
		StockFundsQueryRequestPB that = (StockFundsQueryRequestPB) other;
		return equals(this.stockId, that.stockId);
	}

	/**
	 * Only tag 1 is handled; other tags are ignored, and a non-String value throws
	 * ClassCastException.
	 */
	public final StockFundsQueryRequestPB fillTagValue(int tag, Object fieldValue) {
		switch (tag) {
			case 1:
				this.stockId = ((String) fieldValue);
		}

		return this;
	}

	public final int hashCode() {
		int i = this.hashCode;
		// A null stockId yields 0, which also marks the cache as empty, so that case is rehashed
		// on each call.
		if (i == 0) {
			if (this.stockId != null)
				i = this.stockId.hashCode();
			else
				i = 0;
			this.hashCode = i;
		}
		return i;
	}
}
