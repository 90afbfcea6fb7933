/*
 * Represents a string map as a Wire protobuf message with one repeated field of MapEntryPB pairs;
 * the entries keep list order, and nothing here rejects duplicate keys.
 */
package com.alipay.finscbff.instrument.funds;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PbStringMapPB extends Message {
	public static final int TAG_ENTRIES = 1;
	public static final List<MapEntryPB> DEFAULT_ENTRIES = Collections.emptyList();
	@ProtoField(label = Message.Label.REPEATED, tag = 1)
	public List<MapEntryPB> entries;

	public PbStringMapPB() {
	}

	public PbStringMapPB(PbStringMapPB other) {
		super(other);
		if (other != null)
			this.entries = copyOf(other.entries);
	}

	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof PbStringMapPB))
			return false;
		PbStringMapPB that = (PbStringMapPB) other;
		return equals(this.entries, that.entries);
	}

	public final PbStringMapPB fillTagValue(int tag, Object fieldValue) {
		switch (tag) {
			case 1:
				this.entries = immutableCopyOf((List) fieldValue);
				break;
		}

		return this;
	}

	public final int hashCode() {
		int i = this.hashCode;
		// A null list hashes to 1, so the cached value is nonzero; an empty list also gives 1
		// under the List.hashCode contract, so null and empty entries share a hash.
		if (i == 0) {
			if (this.entries != null)
				i = this.entries.hashCode();
			else
				i = 1;
			this.hashCode = i;
		}
		return i;
	}
}
