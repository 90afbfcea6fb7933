/*
 * Models a delete request as a Wire message with a groupId string and a repeated list of
 * GroupKeyInfoPB keys. The @ProtoField tags 1 and 2 map these fields to the wire format. Fields
 * are set directly, by the copy constructor, or one tag at a time through fillTagValue. equals and
 * hashCode cover the same two fields.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * delete from portfolio request.
 */
public final class PortfolioDeleteRequestPB extends Message {

	/**
	 * group id
	 */
	public static final int TAG_GROUPID = 1;

	public static final int TAG_WATCHLISTKEYS = 2;

	public static final String DEFAULT_GROUPID = "";

	/**
	 * group id
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String groupId;

	@ProtoField(tag = 2, label = Label.REPEATED)
	public List<GroupKeyInfoPB> watchlistKeys;

	public PortfolioDeleteRequestPB() {
	}

	public PortfolioDeleteRequestPB(PortfolioDeleteRequestPB other) {
		super(other);
		// A null source leaves both fields null.
		if (other == null) {
			return;
		}
		this.groupId = other.groupId;
		this.watchlistKeys = copyOf(other.watchlistKeys);

	}

	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof PortfolioDeleteRequestPB))
			return false;

		PortfolioDeleteRequestPB that = (PortfolioDeleteRequestPB) other;
		return equals(groupId, that.groupId) && equals(watchlistKeys, that.watchlistKeys);
	}

	public final PortfolioDeleteRequestPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_GROUPID:
				this.groupId = (String) value;
				break;
			case TAG_WATCHLISTKEYS:
				// The cast checks only that value is a List; because of erasure, element types go
				// unchecked at runtime.
				this.watchlistKeys = immutableCopyOf((List<GroupKeyInfoPB>) value);
				break;
			default:
				break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			// null repeated fields hash as 1, null scalar fields as 0
			result = groupId != null ? groupId.hashCode() : 0;
			// With both fields null this gives 0 * 37 + 1 = 1.
			result = result * 37 + (watchlistKeys != null ? watchlistKeys.hashCode() : 1);
			this.hashCode = result;
		}
		return result;
	}

	public static final List<GroupKeyInfoPB> DEFAULT_WATCHLISTKEYS = Collections.emptyList();
}
