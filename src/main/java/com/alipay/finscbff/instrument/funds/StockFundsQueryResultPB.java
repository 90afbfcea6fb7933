/*
 * Holds the response of the stock funds query as a Wire protobuf message with sixteen fields: a
 * success flag, a result code, description and view, a nested PbStringMapPB of extra data, five
 * placeholder strings, and the stock id, date, title, amount, unit and a JSON string. fillTagValue
 * sets one field per tag, and the copy constructor copies each field reference. equals and
 * hashCode fold over all sixteen fields in tag order, with hashCode counting a null field as 0.
 */
package com.alipay.finscbff.instrument.funds;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockFundsQueryResultPB extends Message {
	/**
	 * Every string field defaults to an empty string, but nothing in this class applies these
	 * defaults, so an unset field reads as null.
	 */
	public static final String DEFAULT_AMOUNT = "";
	public static final String DEFAULT_DATE = "";
	public static final String DEFAULT_JSONDATA = "";
	public static final String DEFAULT_PLACEHOLDER1 = "";
	public static final String DEFAULT_PLACEHOLDER2 = "";
	public static final String DEFAULT_PLACEHOLDER3 = "";
	public static final String DEFAULT_PLACEHOLDER4 = "";
	public static final String DEFAULT_PLACEHOLDER5 = "";
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_RESULTDESC = "";
	public static final String DEFAULT_RESULTVIEW = "";
	public static final String DEFAULT_STOCKID = "";
	public static final String DEFAULT_TITLE = "";
	public static final String DEFAULT_UNIT = "";
	public static final int TAG_AMOUNT = 14;
	public static final int TAG_DATE = 12;
	public static final int TAG_EXTERNALDATA = 5;
	public static final int TAG_JSONDATA = 16;
	public static final int TAG_PLACEHOLDER1 = 6;
	public static final int TAG_PLACEHOLDER2 = 7;
	public static final int TAG_PLACEHOLDER3 = 8;
	public static final int TAG_PLACEHOLDER4 = 9;
	public static final int TAG_PLACEHOLDER5 = 10;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;
	public static final int TAG_RESULTVIEW = 4;
	public static final int TAG_STOCKID = 11;
	public static final int TAG_SUCCESS = 1;
	public static final int TAG_TITLE = 13;
	public static final int TAG_UNIT = 15;
	/**
	 * The default flag is false, while an unset success field itself stays null.
	 */
	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean success;
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String resultCode;
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String resultDesc;
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String resultView;
	/**
	 * Nested PbStringMapPB; its own hashCode returns 1 for a null entry list, so a present but
	 * empty map still changes this message's hash.
	 */
	@ProtoField(tag = 5)
	public PbStringMapPB externalData;
	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String PLACEHOLDER1;
	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public String PLACEHOLDER2;
	@ProtoField(tag = 8, type = Message.Datatype.STRING)
	public String PLACEHOLDER3;
	@ProtoField(tag = 9, type = Message.Datatype.STRING)
	public String PLACEHOLDER4;
	@ProtoField(tag = 10, type = Message.Datatype.STRING)
	public String PLACEHOLDER5;
	@ProtoField(tag = 11, type = Message.Datatype.STRING)
	public String stockId;
	@ProtoField(tag = 12, type = Message.Datatype.STRING)
	public String date;
	@ProtoField(tag = 13, type = Message.Datatype.STRING)
	public String title;
	@ProtoField(tag = 14, type = Message.Datatype.STRING)
	public String amount;
	@ProtoField(tag = 15, type = Message.Datatype.STRING)
	public String unit;
	@ProtoField(tag = 16, type = Message.Datatype.STRING)
	public String jsonData;

	public StockFundsQueryResultPB() {
	}

	/**
	 * Copies field references, so the copy shares the original's PbStringMapPB instance in
	 * externalData; a change to that map's entries field shows through both messages.
	 */
	public StockFundsQueryResultPB(StockFundsQueryResultPB other) {
		super(other);
		if (other != null) {
			this.success = other.success;
			this.resultCode = other.resultCode;
			this.resultDesc = other.resultDesc;
			this.resultView = other.resultView;
			this.externalData = other.externalData;
			this.PLACEHOLDER1 = other.PLACEHOLDER1;
			this.PLACEHOLDER2 = other.PLACEHOLDER2;
			this.PLACEHOLDER3 = other.PLACEHOLDER3;
			this.PLACEHOLDER4 = other.PLACEHOLDER4;
			this.PLACEHOLDER5 = other.PLACEHOLDER5;
			this.stockId = other.stockId;
			this.date = other.date;
			this.title = other.title;
			this.amount = other.amount;
			this.unit = other.unit;
			this.jsonData = other.jsonData;
		}
	}

	/**
	 * Compares all sixteen fields in tag order with the inherited two-argument equals helper, and
	 * the && chain stops at the first mismatch.
	 */
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof StockFundsQueryResultPB))
			return false;
		StockFundsQueryResultPB that = (StockFundsQueryResultPB) other;
		return (equals(this.success, that.success)) && (equals(this.resultCode, that.resultCode)) && (equals(this.resultDesc, that.resultDesc)) && (equals(this.resultView, that.resultView))
				&& (equals(this.externalData, that.externalData)) && (equals(this.PLACEHOLDER1, that.PLACEHOLDER1)) && (equals(this.PLACEHOLDER2, that.PLACEHOLDER2))
				&& (equals(this.PLACEHOLDER3, that.PLACEHOLDER3)) && (equals(this.PLACEHOLDER4, that.PLACEHOLDER4)) && (equals(this.PLACEHOLDER5, that.PLACEHOLDER5))
				&& (equals(this.stockId, that.stockId)) && (equals(this.date, that.date)) && (equals(this.title, that.title))
				&& (equals(this.amount, that.amount)) && (equals(this.unit, that.unit)) && (equals(this.jsonData, that.jsonData));
	}

	/**
	 * Each case casts to its field's type: tag 1 needs a Boolean, tag 5 a PbStringMapPB and every
	 * other tag a String. A wrong type throws ClassCastException, and an unknown tag leaves the
	 * message unchanged.
	 */
	public final StockFundsQueryResultPB fillTagValue(int tag, Object fieldValue) {
		switch (tag) {
			case 1:
				this.success = ((Boolean) fieldValue);
				break;
			case 2:
				this.resultCode = ((String) fieldValue);
				break;
			case 3:
				this.resultDesc = ((String) fieldValue);
				break;
			case 4:
				this.resultView = ((String) fieldValue);
				break;
			case 5:
				this.externalData = ((PbStringMapPB) fieldValue);
				break;
			case 6:
				this.PLACEHOLDER1 = ((String) fieldValue);
				break;
			case 7:
				this.PLACEHOLDER2 = ((String) fieldValue);
				break;
			case 8:
				this.PLACEHOLDER3 = ((String) fieldValue);
				break;
			case 9:
				this.PLACEHOLDER4 = ((String) fieldValue);
				break;
			case 10:
				this.PLACEHOLDER5 = ((String) fieldValue);
				break;
			case 11:
				this.stockId = ((String) fieldValue);
				break;
			case 12:
				this.date = ((String) fieldValue);
				break;
			case 13:
				this.title = ((String) fieldValue);
				break;
			case 14:
				this.amount = ((String) fieldValue);
				break;
			case 15:
				this.unit = ((String) fieldValue);
				break;
			case 16:
				this.jsonData = ((String) fieldValue);
		}

		return this;
	}

	public final int hashCode() {
		int i = this.hashCode;
		// Zero means not yet computed. Neither fillTagValue nor a direct field write resets the
		// cached value, so read the hash only once the message is fully filled.
		if (i == 0) {
			// Each step computes i = (field hash + i) * 37 in tag order, with null counting as 0.
			// With only unit set, the fold ends at unit.hashCode() * 37, and int overflow wraps
			// around.
			i = (this.success != null ? this.success.hashCode() : 0) * 37;
			i = ((this.resultCode != null ? this.resultCode.hashCode() : 0) + i) * 37;
			i = ((this.resultDesc != null ? this.resultDesc.hashCode() : 0) + i) * 37;
			i = ((this.resultView != null ? this.resultView.hashCode() : 0) + i) * 37;
			i = ((this.externalData != null ? this.externalData.hashCode() : 0) + i) * 37;
			i = ((this.PLACEHOLDER1 != null ? this.PLACEHOLDER1.hashCode() : 0) + i) * 37;
			i = ((this.PLACEHOLDER2 != null ? this.PLACEHOLDER2.hashCode() : 0) + i) * 37;
			i = ((this.PLACEHOLDER3 != null ? this.PLACEHOLDER3.hashCode() : 0) + i) * 37;
			i = ((this.PLACEHOLDER4 != null ? this.PLACEHOLDER4.hashCode() : 0) + i) * 37;
			i = ((this.PLACEHOLDER5 != null ? this.PLACEHOLDER5.hashCode() : 0) + i) * 37;
			i = ((this.stockId != null ? this.stockId.hashCode() : 0) + i) * 37;
			i = ((this.date != null ? this.date.hashCode() : 0) + i) * 37;
			i = ((this.title != null ? this.title.hashCode() : 0) + i) * 37;
			i = ((this.amount != null ? this.amount.hashCode() : 0) + i) * 37;
			i = ((this.unit != null ? this.unit.hashCode() : 0) + i) * 37;
			// jsonData is added without a final multiply, so a message with only jsonData set
			// hashes to jsonData.hashCode().
			i = i + (this.jsonData != null ? this.jsonData.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
}
