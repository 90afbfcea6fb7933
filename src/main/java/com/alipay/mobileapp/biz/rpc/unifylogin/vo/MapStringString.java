/*
 * Wire protobuf message holding a string map as a repeated list of EntryStringString under tag 1.
 * The list is set by the copy constructor or by fillTagValue. equals and hashCode look only at
 * that list, and the hash is kept in the inherited cache field once computed.
 */
package com.alipay.mobileapp.biz.rpc.unifylogin.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {

	public static final int TAG_ENTRIES = 1;
	public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

	@ProtoField(tag = 1, label = Label.REPEATED)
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

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof MapStringString)) {
			return false;
		}
		MapStringString o = (MapStringString) obj;
		return equals(entries, o.entries);
	}

	public final MapStringString fillTagValue(int tagNo, Object val) {
		switch (tagNo) {
		case 1:
			// Only tag 1 is handled; the cast to the list type is unchecked, so the element type
			// is not verified here.
			this.entries = immutableCopyOf((List<EntryStringString>) val);
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		if (hashCode != 0) {
			return hashCode;
		}
		// A null list yields 1, equal to List.hashCode of an empty list.
		hashCode = entries != null ? entries.hashCode() : 1;
		return hashCode;
	}
}
