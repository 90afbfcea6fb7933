/*
 * Carries the reply to a share-code request: the common success, code and description fields plus
 * a token, text before and after it, and a title, at proto tags 1 to 7. An instance is filled
 * field by field through fillTagValue or copied whole from another. equals checks all seven
 * fields, and hashCode folds them in tag order and caches the result in the inherited hashCode
 * field. Every field is a plain String, Boolean or Integer, so a copy shares the same immutable
 * values.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CreateShareCodeResult extends Message
{
	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
	public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
	public static final String DEFAULT_RESULTDESC = "";
	public static final String DEFAULT_TOKEN = "";
	public static final String DEFAULT_PRECONTENT = "";
	public static final String DEFAULT_ENDCONTENT = "";
	public static final String DEFAULT_TITLE = "";
	/**
	 * The TAG constants repeat the ProtoField tag numbers, and fillTagValue switches on the same
	 * literal numbers, so all three must agree.
	 */
	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;
	public static final int TAG_TOKEN = 4;
	public static final int TAG_PRECONTENT = 5;
	public static final int TAG_ENDCONTENT = 6;
	public static final int TAG_TITLE = 7;

	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer resultCode;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String resultDesc;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String token;

	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String preContent;

	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String endContent;

	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public String title;

	public CreateShareCodeResult()
	{
	}

	/**
	 * A null source yields an object with all seven fields null; otherwise each field reference is
	 * taken from source.
	 */
	public CreateShareCodeResult(CreateShareCodeResult source)
	{
		super(source);

		if (source != null) {
			this.success = source.success;
			this.resultCode = source.resultCode;
			this.resultDesc = source.resultDesc;
			this.token = source.token;
			this.preContent = source.preContent;
			this.endContent = source.endContent;
			this.title = source.title;
		}
	}

	public final boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (!(other instanceof CreateShareCodeResult))
			return false;
		CreateShareCodeResult result = (CreateShareCodeResult)other;
		// Compares field by field through the inherited two-argument equals helper and stops at
		// the first mismatch.
		return (equals(this.success, result.success)) && (equals(this.resultCode, result.resultCode)) && (equals(this.resultDesc, result.resultDesc)) && (equals(this.token, result.token)) && (equals(this.preContent, result.preContent)) && (equals(this.endContent, result.endContent)) && (equals(this.title, result.title));
	}

	/**
	 * Sets the one field that matches the tag and returns this, so calls can be chained; an
	 * unknown tag such as 8 returns this unchanged. Tag 7 has no body inside the switch and
	 * reaches the title assignment after it.
	 */
	public final CreateShareCodeResult fillTagValue(int tag, Object value)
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
			this.resultDesc = ((String)value);
			return this;
		case 4:
			this.token = ((String)value);
			return this;
		case 5:
			this.preContent = ((String)value);
			return this;
		case 6:
			this.endContent = ((String)value);
			return this;
		case 7:
		}
		this.title = ((String)value);
		return this;
	}

	/**
	 * Each step multiplies by 37 before adding the next field's hash, so field order changes the
	 * result, and a null field adds 0. The result is stored, so later calls skip the work unless
	 * it came out 0.
	 */
	public final int hashCode()
	{
		int result = this.hashCode;

		if (result == 0)
		{
			result = this.success != null ? this.success.hashCode() : 0;
			result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
			result = result * 37 + (this.token != null ? this.token.hashCode() : 0);
			result = result * 37 + (this.preContent != null ? this.preContent.hashCode() : 0);
			result = result * 37 + (this.endContent != null ? this.endContent.hashCode() : 0);
			result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}
}
