/*
 * Wire protobuf message of four string fields, key, dataTag, configTag and logTag, numbered 1 to
 * 4. The copy constructor copies all four references and fillTagValue sets one field by its
 * number. equals and hashCode use all four fields, and the hash is cached.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SubTagsModelEntryPB extends Message {

	public static final String DEFAULT_KEY = "";
	public static final String DEFAULT_DATATAG = "";
	public static final String DEFAULT_CONFIGTAG = "";
	public static final String DEFAULT_LOGTAG = "";

	public static final int TAG_KEY = 1;
	public static final int TAG_DATATAG = 2;
	public static final int TAG_CONFIGTAG = 3;
	public static final int TAG_LOGTAG = 4;

	@ProtoField(tag = TAG_KEY, type = Datatype.STRING)
	public String key;

	@ProtoField(tag = TAG_DATATAG, type = Datatype.STRING)
	public String dataTag;

	@ProtoField(tag = TAG_CONFIGTAG, type = Datatype.STRING)
	public String configTag;

	@ProtoField(tag = TAG_LOGTAG, type = Datatype.STRING)
	public String logTag;

	public SubTagsModelEntryPB() {
	}

	/**
	 * Strings are immutable, so copying the references leaves no shared mutable state with the
	 * source; a null source leaves all fields null.
	 */
	public SubTagsModelEntryPB(SubTagsModelEntryPB builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		key = builder.key;
		dataTag = builder.dataTag;
		configTag = builder.configTag;
		logTag = builder.logTag;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof SubTagsModelEntryPB)) {
			return false;
		}
		SubTagsModelEntryPB o = (SubTagsModelEntryPB) other;
		return equals(key, o.key)
				&& equals(dataTag, o.dataTag)
				&& equals(configTag, o.configTag)
				&& equals(logTag, o.logTag);
	}

	/**
	 * Unknown numbers are ignored and the method returns this for chaining; a non-String value
	 * throws ClassCastException.
	 */
	public final SubTagsModelEntryPB fillTagValue(final int fieldNumber,
			final Object value) {
		switch (fieldNumber) {
		case TAG_KEY:
			key = (String) value;
			break;
		case TAG_DATATAG:
			dataTag = (String) value;
			break;
		case TAG_CONFIGTAG:
			configTag = (String) value;
			break;
		case TAG_LOGTAG:
			logTag = (String) value;
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// Example: key = "a" (hash 97) with the other fields null gives 97*37*37*37 = 4913341.
		// With all four fields null the result is 0, which is never cached.
		if (result == 0) {
			result = key != null ? key.hashCode() : 0;
			result = result * 37 + (dataTag != null ? dataTag.hashCode() : 0);
			result = result * 37 + (configTag != null ? configTag.hashCode() : 0);
			result = result * 37 + (logTag != null ? logTag.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
