/*
 * Wire protobuf message encoding a string-to-string map as a repeated list of EntryStringString
 * under tag 1. The list is set either by the copy constructor or through fillTagValue. equals and
 * hashCode depend on the list alone, and the hash is cached after its first computation.
 */
package com.alipay.mobileapp.biz.rpc.taobao.login.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {

	public static final int TAG_ENTRIES = 1;
	/**
	 * The field below is not initialised to this constant, so it stays null until it is set.
	 */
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
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof MapStringString)) {
			return false;
		}
		MapStringString o = (MapStringString) obj;
		return equals(entries, o.entries);
	}

	public MapStringString fillTagValue(int tagNo, Object val) {
		switch (tagNo) {
		case 1:
			this.entries = immutableCopyOf((List<EntryStringString>) val);
			break;
		}
		return this;
	}

	@Override
	public int hashCode() {
		if (hashCode != 0) {
			return hashCode;
		}
		// A null list hashes to 1, the same value List.hashCode gives an empty list, so the cached
		// hash is not 0 in either case.
		hashCode = entries != null ? entries.hashCode() : 1;
		return hashCode;
	}
}
