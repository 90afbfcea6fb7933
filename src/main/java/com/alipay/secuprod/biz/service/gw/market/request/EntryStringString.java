/*
 * Wire protobuf key and value pair of strings, used as one entry of MapStringString. Tags 1 and 2
 * map to key and value in fillTagValue, equals and hashCode.
 */
package com.alipay.secuprod.biz.service.gw.market.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message {

	public static final String DEFAULT_KEY = "";
	public static final String DEFAULT_VALUE = "";
	public static final int TAG_KEY = 1;
	public static final int TAG_VALUE = 2;

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String key;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String value;

	public EntryStringString() {
	}

	public EntryStringString(EntryStringString builder) {
		super(builder);
		// A null source keeps both fields null.
		if (builder == null) {
			return;
		}
		this.key = builder.key;
		this.value = builder.value;
	}

	public final EntryStringString fillTagValue(int tag, Object value) {
		// Tags outside 1 and 2 fall through unchanged; a wrong value type throws
		// ClassCastException.
		switch (tag) {
		case 1:
			this.key = (String) value;
			break;
		case 2:
			this.value = (String) value;
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof EntryStringString)) {
			return false;
		}
		EntryStringString other = (EntryStringString) o;
		return equals(key, other.key) && equals(value, other.value);
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// The result is cached in the inherited hashCode field, where 0 means unset. A null key
		// and the value "a" give 97, and two nulls give 0, so that case recomputes on every call.
		if (result == 0) {
			result = (key != null ? key.hashCode() : 0);
			result = result * 37 + (value != null ? value.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

}
