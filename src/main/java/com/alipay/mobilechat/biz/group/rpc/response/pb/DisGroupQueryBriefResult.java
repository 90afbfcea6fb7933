/*
 * Holds the reply to a brief group query: a GroupVO, the common success, code and description
 * fields, and a ChatMessage from the outservice package, at tags 1 to 5. Fields are filled by
 * fillTagValue or copied from another instance. equals and the cached hashCode both cover all five
 * fields in tag order.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.alipay.mobilechat.biz.outservice.rpc.pb.ChatMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DisGroupQueryBriefResult extends Message
{
	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
	public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
	public static final String DEFAULT_RESULTDESC = "";
	public static final int TAG_GROUP = 1;
	public static final int TAG_SUCCESS = 2;
	public static final int TAG_RESULTCODE = 3;
	public static final int TAG_RESULTDESC = 4;
	public static final int TAG_CHATMESSAGE = 5;

	@ProtoField(tag = 1)
	public GroupVO group;

	@ProtoField(tag = 2, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public Integer resultCode;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String resultDesc;

	@ProtoField(tag = 5)
	public ChatMessage chatMessage;

	public DisGroupQueryBriefResult()
	{
	}

	/**
	 * Both nested messages, group and chatMessage, are shared by reference with source, not
	 * duplicated.
	 */
	public DisGroupQueryBriefResult(DisGroupQueryBriefResult source)
	{
		super(source);

		if (source != null) {
			this.group = source.group;
			this.success = source.success;
			this.resultCode = source.resultCode;
			this.resultDesc = source.resultDesc;
			this.chatMessage = source.chatMessage;
		}
	}

	public final boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (!(other instanceof DisGroupQueryBriefResult))
			return false;
		DisGroupQueryBriefResult result = (DisGroupQueryBriefResult)other;
		return (equals(this.group, result.group)) && (equals(this.success, result.success)) && (equals(this.resultCode, result.resultCode)) && (equals(this.resultDesc, result.resultDesc)) && (equals(this.chatMessage, result.chatMessage));
	}

	/**
	 * Unknown tags are ignored. Tag 5 falls out of the switch to the chatMessage assignment, which
	 * throws ClassCastException for any value that is not a ChatMessage; null passes the cast.
	 */
	public final DisGroupQueryBriefResult fillTagValue(int tag, Object value)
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
		this.chatMessage = ((ChatMessage)value);
		return this;
	}

	/**
	 * With every field null the result is 0, which is never kept as a cached value, so an empty
	 * instance rehashes on every call.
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
			result = result * 37 + (this.chatMessage != null ? this.chatMessage.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}
}
