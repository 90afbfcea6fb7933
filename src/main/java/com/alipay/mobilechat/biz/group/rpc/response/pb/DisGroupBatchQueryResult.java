/*
 * Holds the reply to a batch group query: the groups found, the common success, code and
 * description fields, the ids that failed, a retry flag, a sync op id string and a list of
 * NotInGroupReason entries. Three of the eight fields are repeated proto fields held as lists.
 * Lists set through fillTagValue are wrapped by immutableCopyOf, while the copy constructor passes
 * them through copyOf, and scalar fields are shared as references. equals compares all eight
 * fields, and hashCode caches its combined value in the inherited hashCode field.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DisGroupBatchQueryResult extends Message
{
	/**
	 * These are empty-list defaults for the repeated fields; the fields themselves start null and
	 * are not set to these values here.
	 */
	public static final List<GroupVO> DEFAULT_GROUPS = Collections.emptyList();
	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
	public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
	public static final String DEFAULT_RESULTDESC = "";
	public static final List<String> DEFAULT_FAILGROUPIDS = Collections.emptyList();
	public static final Boolean DEFAULT_RETRY = Boolean.valueOf(false);
	public static final String DEFAULT_SYNCMAXOPID = "";
	public static final List<NotInGroupReason> DEFAULT_REASONS = Collections.emptyList();
	public static final int TAG_GROUPS = 1;
	public static final int TAG_SUCCESS = 2;
	public static final int TAG_RESULTCODE = 3;
	public static final int TAG_RESULTDESC = 4;
	public static final int TAG_FAILGROUPIDS = 5;
	public static final int TAG_RETRY = 6;
	public static final int TAG_SYNCMAXOPID = 7;
	public static final int TAG_REASONS = 8;

	@ProtoField(tag=1, label=Message.Label.REPEATED)
	public List<GroupVO> groups;

	@ProtoField(tag=2, type=Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag=3, type=Message.Datatype.INT32)
	public Integer resultCode;

	@ProtoField(tag=4, type=Message.Datatype.STRING)
	public String resultDesc;

	@ProtoField(tag=5, type=Message.Datatype.STRING, label=Message.Label.REPEATED)
	public List<String> failGroupIds;

	@ProtoField(tag=6, type=Message.Datatype.BOOL)
	public Boolean retry;

	@ProtoField(tag=7, type=Message.Datatype.STRING)
	public String syncMaxOpId;

	@ProtoField(tag=8, label=Message.Label.REPEATED)
	public List<NotInGroupReason> reasons;

	public DisGroupBatchQueryResult()
	{
	}

	/**
	 * The three lists are passed through copyOf rather than assigned directly, while the other
	 * five fields share source's references. A null source leaves all fields null.
	 */
	public DisGroupBatchQueryResult(DisGroupBatchQueryResult source)
	{
		super(source);

		if (source != null) {
			this.groups = copyOf(source.groups);
			this.success = source.success;
			this.resultCode = source.resultCode;
			this.resultDesc = source.resultDesc;
			this.failGroupIds = copyOf(source.failGroupIds);
			this.retry = source.retry;
			this.syncMaxOpId = source.syncMaxOpId;
			this.reasons = copyOf(source.reasons);
		}
	}

	public final boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (!(other instanceof DisGroupBatchQueryResult))
			return false;
		DisGroupBatchQueryResult result = (DisGroupBatchQueryResult)other;
		return (equals(this.groups, result.groups)) && (equals(this.success, result.success)) && (equals(this.resultCode, result.resultCode)) && (equals(this.resultDesc, result.resultDesc)) && (equals(this.failGroupIds, result.failGroupIds)) && (equals(this.retry, result.retry)) && (equals(this.syncMaxOpId, result.syncMaxOpId)) && (equals(this.reasons, result.reasons));
	}

	/**
	 * Unknown tags are ignored. Tags 1, 5 and 8 take a List and store the result of
	 * immutableCopyOf rather than the caller's list. The raw List casts check no element types, so
	 * a list holding the wrong kind of element is not caught here.
	 */
	public final DisGroupBatchQueryResult fillTagValue(int tag, Object value)
	{
		switch (tag)
		{
		default:
			return this;
		case 1:
			this.groups = immutableCopyOf((List)value);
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
			this.failGroupIds = immutableCopyOf((List)value);
			return this;
		case 6:
			this.retry = ((Boolean)value);
			return this;
		case 7:
			this.syncMaxOpId = ((String)value);
			return this;
		// Tag 8 falls out of the switch to the reasons assignment below it.
		case 8:
		}
		this.reasons = immutableCopyOf((List)value);
		return this;
	}

	public final int hashCode()
	{
		int result = this.hashCode;

		if (result == 0)
		{
			// null lists hash as 1, other null fields as 0
			result = this.groups != null ? this.groups.hashCode() : 1;
			// Example with groups null and success true: the hash starts at 1, and 1*37 + 1231 =
			// 1268 after this line.
			result = result * 37 + (this.success != null ? this.success.hashCode() : 0);
			result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
			result = result * 37 + (this.failGroupIds != null ? this.failGroupIds.hashCode() : 1);
			result = result * 37 + (this.retry != null ? this.retry.hashCode() : 0);
			result = result * 37 + (this.syncMaxOpId != null ? this.syncMaxOpId.hashCode() : 0);
			result = result * 37 + (this.reasons != null ? this.reasons.hashCode() : 1);
			this.hashCode = result;
		}
		return result;
	}
}
