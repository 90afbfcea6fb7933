/*
 * Holds the reply to creating a group: the created GroupVO, the common success, code and
 * description fields, and a repeated list of tag strings. Values are set by tag through
 * fillTagValue or copied from another instance. equals and hashCode cover all five fields, and the
 * hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DisGroupCreateResult extends Message
{
	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
	public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
	public static final String DEFAULT_RESULTDESC = "";
	public static final List<String> DEFAULT_TAGS = Collections.emptyList();
	public static final int TAG_GROUP = 1;
	public static final int TAG_SUCCESS = 2;
	public static final int TAG_RESULTCODE = 3;
	public static final int TAG_RESULTDESC = 4;
	public static final int TAG_TAGS = 5;

	@ProtoField(tag = 1)
	public GroupVO group;

	@ProtoField(tag = 2, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public Integer resultCode;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String resultDesc;

	@ProtoField(tag = 5, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public List<String> tags;

	public DisGroupCreateResult()
	{
	}

	/**
	 * Only tags is run through copyOf; group refers to the same GroupVO instance as source's.
	 */
	public DisGroupCreateResult(DisGroupCreateResult source)
	{
		super(source);
		if (source != null) {
			this.group = source.group;
			this.success = source.success;
			this.resultCode = source.resultCode;
			this.resultDesc = source.resultDesc;
			this.tags = copyOf(source.tags);
		}
	}

	public final boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (!(other instanceof DisGroupCreateResult))
			return false;
		DisGroupCreateResult result = (DisGroupCreateResult)other;
		return (equals(this.group, result.group)) && (equals(this.success, result.success)) && (equals(this.resultCode, result.resultCode)) && (equals(this.resultDesc, result.resultDesc)) && (equals(this.tags, result.tags));
	}

	/**
	 * Unknown tags leave this object unchanged. Tag 1 casts to GroupVO, and tag 5 falls out of the
	 * switch and stores immutableCopyOf of the given list.
	 */
	public final DisGroupCreateResult fillTagValue(int tag, Object value)
	{
		switch (tag)
		{
		default:
			return this;
		case 1:
			this.group = ((GroupVO)value);
			return this;
		case 2:
			this.success = ((Boolean)value);
			return this;
		case 3:
			this.resultCode = ((Integer)value);
			return this;
		case 4:
			this.resultDesc = ((String)value);
			return this;
		case 5:
		}
		this.tags = immutableCopyOf((List)value);
		return this;
	}

	public final int hashCode()
	{
		int result = this.hashCode;
		if (result == 0)
		{
			// a null list hashes as 1, other null fields as 0
			result = this.group != null ? this.group.hashCode() : 0;
			// Example with every field null: the four scalar steps stay at 0, and the null tags
			// list gives 0*37+1 = 1. Because that is not 0, an empty instance's hash is cached.
			result = result * 37 + (this.success != null ? this.success.hashCode() : 0);
			result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
			result = result * 37 + (this.tags != null ? this.tags.hashCode() : 1);
			this.hashCode = result;
		}

		return result;
	}
}
