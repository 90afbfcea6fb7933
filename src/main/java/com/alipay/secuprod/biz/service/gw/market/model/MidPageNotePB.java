/*
 * Wire protobuf message carrying two strings, fromType under tag 1 and modeKey under tag 2.
 * Decoded values enter through fillTagValue, and equality and hashing use both fields.
 */
package com.alipay.secuprod.biz.service.gw.market.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MidPageNotePB extends Message {

	public static final String DEFAULT_FROMTYPE = "";
	public static final String DEFAULT_MODEKEY = "";
	public static final int TAG_FROMTYPE = 1;
	public static final int TAG_MODEKEY = 2;

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String fromType;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String modeKey;

	public MidPageNotePB() {
	}

	public MidPageNotePB(MidPageNotePB builder) {
		super(builder);
		// With a null source, both fields stay null.
		if (builder == null) {
			return;
		}
		this.fromType = builder.fromType;
		this.modeKey = builder.modeKey;
	}

	public final MidPageNotePB fillTagValue(int tag, Object value) {
		// A tag other than 1 or 2 is silently skipped; a value that is not a String throws
		// ClassCastException.
		switch (tag) {
		case 1:
			this.fromType = (String) value;
			break;
		case 2:
			this.modeKey = (String) value;
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof MidPageNotePB)) {
			return false;
		}
		MidPageNotePB other = (MidPageNotePB) o;
		return equals(fromType, other.fromType) && equals(modeKey, other.modeKey);

	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// A cached 0 means the hash is not computed yet. For example, fromType null and modeKey
		// "a" give 0*37+97 = 97. A pair that hashes to 0 is recomputed each time.
		if (result == 0) {
			result = (fromType != null ? fromType.hashCode() : 0);
			result = result * 37 + (modeKey != null ? modeKey.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

}
