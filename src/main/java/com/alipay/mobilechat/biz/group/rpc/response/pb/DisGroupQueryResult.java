/*
 * Holds the reply to a group query: one GroupVO plus the common success, code and description
 * fields, at tags 1 to 4. Instances are filled by fillTagValue or copied from another, and equals
 * and hashCode cover all four fields.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DisGroupQueryResult extends Message
{
	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
	public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
	public static final String DEFAULT_RESULTDESC = "";
	public static final int TAG_GROUP = 1;
	public static final int TAG_SUCCESS = 2;
	public static final int TAG_RESULTCODE = 3;
	public static final int TAG_RESULTDESC = 4;

	@ProtoField(tag = 1)
	public GroupVO group;

	@ProtoField(tag = 2, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public Integer resultCode;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String resultDesc;

	public DisGroupQueryResult()
	{
	}

	/**
	 * A null source leaves all four fields null; group is shared with source rather than
	 * duplicated.
	 */
	public DisGroupQueryResult(DisGroupQueryResult source)
	{
		super(source);

		if (source != null) {
			this.group = source.group;
			this.success = source.success;
			this.resultCode = source.resultCode;
			this.resultDesc = source.resultDesc;
		}
	}

	public final boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (!(other instanceof DisGroupQueryResult))
			return false;
		DisGroupQueryResult result = (DisGroupQueryResult)other;
		return (equals(this.group, result.group)) && (equals(this.success, result.success)) && (equals(this.resultCode, result.resultCode)) && (equals(this.resultDesc, result.resultDesc));
	}

	/**
	 * Returns this for chaining. Tag 4 reaches the resultDesc assignment after the switch, while
	 * unknown tags return before it.
	 */
	public final DisGroupQueryResult fillTagValue(int tag, Object value)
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
		}
		this.resultDesc = ((String)value);
		return this;
	}

	/**
	 * Example: group null, success false (1237), resultCode 2 and resultDesc null give 0*37+1237 =
	 * 1237, then 1237*37+2 = 45771, then 45771*37+0 = 1693527.
	 */
	public final int hashCode()
	{
		int result = this.hashCode;

		if (result == 0)
		{
			result = this.group != null ? this.group.hashCode() : 0;
			result = result * 37 + (this.success != null ? this.success.hashCode() : 0);
			result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}
}
