/*
 * Stands in for a string map in protobuf as a repeated list of EntryStringString under tag 1. The
 * copy constructor and fillTagValue fill the list through Message helpers, and equality and
 * hashing delegate to the list.
 */
package com.alipay.secuprod.biz.service.gw.market.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {

	public static final int TAG_ENTRIES = 1;
	public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

	@ProtoField(tag = 1, label = Message.Label.REPEATED)
	public List<EntryStringString> entries;

	public MapStringString() {
	}

	public MapStringString(MapStringString builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		this.entries = copyOf(builder.entries);
	}

	public final MapStringString fillTagValue(int tag, Object value) {
		switch (tag) {
		// Only tag 1 is stored, and the value must be a List of EntryStringString.
		case 1:
			this.entries = immutableCopyOf((List<EntryStringString>) value);
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof MapStringString)) {
			return false;
		}
		MapStringString other = (MapStringString) o;
		return equals(entries, other.entries);
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// A null list caches 1, the same value List.hashCode gives for an empty list, so null and
		// empty hash alike even though equals tells them apart.
		if (result == 0) {
			result = (entries != null ? entries.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

}
