/*
 * Holds a generic outcome of a Wire protobuf call: a success flag, a numeric code and a
 * description, at tags 1 to 3. Values arrive either by copying another instance or through
 * fillTagValue, one tag at a time. equals and hashCode compare and hash all three fields, and the
 * hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CommonResult extends Message
{
	/**
	 * The DEFAULT values and TAG numbers mirror the field annotations. Nothing in this class
	 * writes the defaults into the fields, so an unset field stays null.
	 */
	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
	public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
	public static final String DEFAULT_RESULTDESC = "";
	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;

	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer resultCode;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String resultDesc;

	public CommonResult()
	{
	}

	/**
	 * Takes each field reference from source; a null source leaves every field null.
	 */
	public CommonResult(CommonResult source)
	{
		super(source);

		if (source != null) {
			this.success = source.success;
			this.resultCode = source.resultCode;
			this.resultDesc = source.resultDesc;
		}
	}

	public final boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (!(other instanceof CommonResult))
			return false;
		CommonResult result = (CommonResult)other;
		return (equals(this.success, result.success)) && (equals(this.resultCode, result.resultCode)) && (equals(this.resultDesc, result.resultDesc));
	}

	/**
	 * An unknown tag leaves the object unchanged. Tag 3 has no body inside the switch and falls
	 * out to the final assignment. A value of the wrong type throws ClassCastException at the
	 * cast.
	 */
	public final CommonResult fillTagValue(int tag, Object value)
	{
		switch (tag)
		{
		default:
			return this;
		case 1:
			this.success = ((Boolean)value);
			return this;
		case 2:
			this.resultCode = ((Integer)value);
			return this;
		case 3:
		}
		this.resultDesc = ((String)value);
		return this;
	}

	/**
	 * Zero marks a hash that is not yet computed, so a hash that really is 0 is recomputed on each
	 * call. Example: success true (1231), resultCode 5 and resultDesc null give (1231*37+5)*37+0 =
	 * 1685424.
	 */
	public final int hashCode()
	{
		int result = this.hashCode;

		if (result == 0)
		{
			result = this.success != null ? this.success.hashCode() : 0;
			result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}
}
