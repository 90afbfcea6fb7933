/*
 * Models a portfolio query request as a Wire message with five fields tagged 1 to 5: a userId
 * string, dataTypes and groupId string lists, and isNeedQuota and isNeedSecondaryInfo flags. The
 * two lists pass through copyOf in the copy constructor and through immutableCopyOf in
 * fillTagValue, while strings and Booleans are assigned as-is. equals and hashCode cover the same
 * five fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * query from portfolio request.
 */
public final class PortfolioQueryRequestPB extends Message {

	/**
	 * user id
	 */
	public static final int TAG_USERID = 1;

	/**
	 * data types
	 */
	public static final int TAG_DATATYPES = 2;

	/**
	 * Whether quota is needed
	 */
	public static final int TAG_ISNEEDQUOTA = 3;

	/**
	 * groupId at this tag is a repeated string list, so fillTagValue must be given a List for it.
	 */
	public static final int TAG_GROUPID = 4;

	/**
	 * Whether secondary information is required
	 */
	public static final int TAG_ISNEEDSECONDARYINFO = 5;

	public static final String DEFAULT_USERID = "";

	public static final Boolean DEFAULT_ISNEEDQUOTA = false;

	public static final Boolean DEFAULT_ISNEEDSECONDARYINFO = false;

	/**
	 * user id
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String userId;

	/**
	 * data types
	 */
	@ProtoField(tag = 2, label = Label.REPEATED, type = Datatype.STRING)
	public List<String> dataTypes;

	/**
	 * Whether quota is needed
	 */
	@ProtoField(tag = 3, type = Datatype.BOOL)
	public Boolean isNeedQuota;

	@ProtoField(tag = 4, label = Label.REPEATED, type = Datatype.STRING)
	public List<String> groupId;

	/**
	 * Whether secondary information is required
	 */
	@ProtoField(tag = 5, type = Datatype.BOOL)
	public Boolean isNeedSecondaryInfo;

	public PortfolioQueryRequestPB() {
	}

	public PortfolioQueryRequestPB(PortfolioQueryRequestPB other) {
		super(other);
		// A null source leaves all five fields null.
		if (other == null) {
			return;
		}
		this.userId = other.userId;
		this.dataTypes = copyOf(other.dataTypes);
		this.isNeedQuota = other.isNeedQuota;
		this.groupId = copyOf(other.groupId);
		this.isNeedSecondaryInfo = other.isNeedSecondaryInfo;

	}

	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof PortfolioQueryRequestPB))
			return false;

		PortfolioQueryRequestPB that = (PortfolioQueryRequestPB) other;
		return equals(userId, that.userId) && equals(dataTypes, that.dataTypes)
				&& equals(isNeedQuota, that.isNeedQuota) && equals(groupId, that.groupId)
				&& equals(isNeedSecondaryInfo, that.isNeedSecondaryInfo);
	}

	/**
	 * Sets the one field named by tag and returns this so calls can chain. A tag outside 1 to 5 is
	 * ignored, and a value of the wrong class throws ClassCastException at the cast.
	 */
	public final PortfolioQueryRequestPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_USERID:
				this.userId = (String) value;
				break;
			case TAG_DATATYPES:
				this.dataTypes = immutableCopyOf((List<String>) value);
				break;
			case TAG_ISNEEDQUOTA:
				this.isNeedQuota = (Boolean) value;
				break;
			case TAG_GROUPID:
				this.groupId = immutableCopyOf((List<String>) value);
				break;
			case TAG_ISNEEDSECONDARYINFO:
				this.isNeedSecondaryInfo = (Boolean) value;
				break;
			default:
				break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int result = this.hashCode;
		// A computed hash of 0 is never distinguishable from an empty cache, so that case is
		// recomputed on each call. The cache is not cleared when a public field changes later.
		if (result == 0) {
			// null repeated fields hash as 1, null scalar fields as 0
			result = userId != null ? userId.hashCode() : 0;
			// With every field null the running value goes 0, 1, 37, 1370, 50690, so an empty
			// request caches 50690.
			result = result * 37 + (dataTypes != null ? dataTypes.hashCode() : 1);
			// Boolean.TRUE hashes to 1231 and FALSE to 1237, so a set flag always differs from a
			// null one, which contributes 0.
			result = result * 37 + (isNeedQuota != null ? isNeedQuota.hashCode() : 0);
			result = result * 37 + (groupId != null ? groupId.hashCode() : 1);
			result = result * 37 + (isNeedSecondaryInfo != null ? isNeedSecondaryInfo.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public static final List<String> DEFAULT_DATATYPES = Collections.emptyList();

	public static final List<String> DEFAULT_GROUPID = Collections.emptyList();
}
