/*
 * Wire protobuf message for one tool entry: a name, an icon link and an action link, stored as
 * string fields with tags 1 to 3. It is the repeated element of the tools lists in
 * StockDetailToolsResultPB and StockMarketToolsResultPB. fillTagValue sets one field by tag, and
 * equals and hashCode cover the same three fields.
 */
package com.alipay.secuprod.biz.service.gw.stock.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class StockToolItemPB extends Message {

	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_ICONURL = "";
	public static final String DEFAULT_ACTIONURL = "";

	public static final int TAG_NAME = 1;
	public static final int TAG_ICONURL = 2;
	public static final int TAG_ACTIONURL = 3;

	@ProtoField(tag = 1, type = STRING)
	public String name;

	@ProtoField(tag = 2, type = STRING)
	public String iconUrl;

	/**
	 *	跳转链接
	 */
	@ProtoField(tag = 3, type = STRING)
	public String actionUrl;

	public StockToolItemPB() {
		super();
	}

	public StockToolItemPB(StockToolItemPB message) {
		super(message);
		if (message != null) {
			this.name = message.name;
			this.iconUrl = message.iconUrl;
			this.actionUrl = message.actionUrl;
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof StockToolItemPB)) {
			return false;
		}
		StockToolItemPB stockToolItem = (StockToolItemPB) obj;
		return equals(this.name, stockToolItem.name)
				&& equals(this.iconUrl, stockToolItem.iconUrl)
				&& equals(this.actionUrl, stockToolItem.actionUrl);
	}

	/**
	 * Returns this, so calls can be chained. An unknown tag changes nothing, and a value that is
	 * not a String makes the cast throw ClassCastException.
	 */
	public final StockToolItemPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.name = ((String) value);
			break;
		case 2:
			this.iconUrl = ((String) value);
			break;
		case 3:
			this.actionUrl = ((String) value);
		}
		return this;
	}

	@Override
	public final int hashCode() {
		// The hash is cached in the inherited field, and 0 means "not yet computed". Example: name
		// "a" (hash 97) with the other two fields null gives 97*37 = 3589, then 3589*37 = 132793.
		// With all fields null the result is 0, so it is recomputed on every call.
		int result = this.hashCode;
		if (result == 0) {
			result = this.name != null ? this.name.hashCode() : 0;
			result = result * 37 + (this.iconUrl != null ? this.iconUrl.hashCode() : 0);
			result = result * 37 + (this.actionUrl != null ? this.actionUrl.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

}
