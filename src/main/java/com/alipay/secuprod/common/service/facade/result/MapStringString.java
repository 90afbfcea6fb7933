/*
 * Wraps a repeated list of EntryStringString as a protobuf message that stands for a
 * string-to-string map, and CommonResultPB carries one as externalData. equals and hashCode depend
 * only on the entries list.
 */
package com.alipay.secuprod.common.service.facade.result;

import com.alipay.mobilewealth.biz.service.gw.result.home.EntryStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message
{

	public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

	public static final int TAG_ENTRIES = 1;

	@ProtoField(tag = 1, label = Message.Label.REPEATED)
	public List<EntryStringString> entries;

	public MapStringString()
	{
	}

	public MapStringString(MapStringString builder)
	{
		super(builder);
		if (builder != null)
			this.entries = copyOf(builder.entries);
	}

	@Override
	final public boolean equals(Object obj)
	{
		if (obj == this)
			return true;

		if (!(obj instanceof MapStringString))
			return false;

		MapStringString other = (MapStringString) obj;
		return (equals(this.entries, other.entries));
	}

	final public MapStringString fillTagValue(int Tag, Object value)
	{
		switch (Tag)
		{
		// TAG = 1 
		case TAG_ENTRIES:
			this.entries = immutableCopyOf((List) value);
			break;

		}

		return this;
	}

	@Override
	final public int hashCode()
	{
		int h = this.hashCode;
		if (h == 0)
		{
			// A null list hashes to 1 rather than 0, so the cached value is kept. An empty list
			// also hashes to 1 under the List contract, so null and empty entries get the same
			// hash.
			int k = this.entries != null ? this.entries.hashCode() : 1;

			h = k;

			this.hashCode = h;
		}

		return h;
	}
}
