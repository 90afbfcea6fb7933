/*
 * Holds one string key and value as a Wire protobuf message, the element type of PbStringMapPB's
 * repeated entries; equals and hashCode both cover key and value.
 */
package com.alipay.finscbff.instrument.funds;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MapEntryPB extends Message {
	public static final String DEFAULT_KEY = "";
	public static final String DEFAULT_VALUE = "";
	public static final int TAG_KEY = 1;
	public static final int TAG_VALUE = 2;
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String key;
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String value;

	public MapEntryPB() {
	}

	public MapEntryPB(MapEntryPB other) {
		super(other);
		if (other != null) {
			this.key = other.key;
			this.value = other.value;
		}
	}

	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof MapEntryPB))
			return false;
		MapEntryPB that = (MapEntryPB) other;
		return (equals(this.key, that.key)) && (equals(this.value, that.value));
	}

	/**
	 * Tag 1 sets key and tag 2 sets value; any other tag is ignored, and a non-String value throws
	 * ClassCastException.
	 */
	public final MapEntryPB fillTagValue(int tag, Object fieldValue) {
		switch (tag) {
			case 1:
				this.key = ((String) fieldValue);
				break;
			case 2:
				this.value = ((String) fieldValue);
		}

		return this;
	}

	public final int hashCode() {
		int i = this.hashCode;
		// Zero in the inherited cache means not yet computed, so a pair hashing to 0, such as both
		// fields null (0 * 37 + 0), is recomputed on each call.
		if (i == 0) {
			int j = this.key != null ? this.key.hashCode() : 0;
			i = j * 37 + (this.value != null ? this.value.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
}
