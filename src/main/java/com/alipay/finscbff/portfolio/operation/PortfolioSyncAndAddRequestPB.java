/*
 * Models a request as a Wire message with five fields tagged 1 to 5: an operationType string, a
 * repeated SyncRequestItemPB list, a nested PortfolioAddRequestPB, an isNeedQuery flag and a
 * nested PortfolioQueryRequestPB. Only the sync list goes through copyOf or immutableCopyOf; both
 * nested requests are assigned by reference in the copy constructor and in fillTagValue. equals
 * and hashCode cover all five fields, and hashCode folds in the nested messages' own hashes.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * sync and add  request.
 */
public final class PortfolioSyncAndAddRequestPB extends Message {

	/**
	 * operation type
	 */
	public static final int TAG_OPERATIONTYPE = 1;

	/**
	 * groups to sync
	 */
	public static final int TAG_SYNCGROUPLIST = 2;

	/**
	 * addRequest：add request
	 */
	public static final int TAG_ADDREQUEST = 3;

	/**
	 * is need to query
	 */
	public static final int TAG_ISNEEDQUERY = 4;

	/**
	 * query request
	 */
	public static final int TAG_QUERYREQUEST = 5;

	public static final String DEFAULT_OPERATIONTYPE = "";

	public static final Boolean DEFAULT_ISNEEDQUERY = false;

	/**
	 * operation type
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String operationType;

	/**
	 * groups to sync
	 */
	@ProtoField(tag = 2, label = Label.REPEATED)
	public List<SyncRequestItemPB> syncGroupList;

	/**
	 * addRequest：add request
	 */
	@ProtoField(tag = 3)
	public PortfolioAddRequestPB addRequest;

	/**
	 * is need to query
	 */
	@ProtoField(tag = 4, type = Datatype.BOOL)
	public Boolean isNeedQuery;

	/**
	 * query request
	 */
	@ProtoField(tag = 5)
	public PortfolioQueryRequestPB queryRequest;

	public PortfolioSyncAndAddRequestPB() {
	}

	public PortfolioSyncAndAddRequestPB(PortfolioSyncAndAddRequestPB other) {
		super(other);
		// A null source leaves all five fields null.
		if (other == null) {
			return;
		}
		this.operationType = other.operationType;
		this.syncGroupList = copyOf(other.syncGroupList);
		// The nested requests are shared with the source rather than rebuilt, so a hash one of
		// them has already cached is reused by both copies.
		this.addRequest = other.addRequest;
		this.isNeedQuery = other.isNeedQuery;
		this.queryRequest = other.queryRequest;

	}

	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof PortfolioSyncAndAddRequestPB))
			return false;

		PortfolioSyncAndAddRequestPB that = (PortfolioSyncAndAddRequestPB) other;
		return equals(operationType, that.operationType) && equals(syncGroupList, that.syncGroupList)
				&& equals(addRequest, that.addRequest) && equals(isNeedQuery, that.isNeedQuery)
				&& equals(queryRequest, that.queryRequest);
	}

	/**
	 * Sets the field named by tag and returns this; unknown tags are ignored. A value of the wrong
	 * class throws ClassCastException, and for tag 2 only the List type is checked, not its
	 * elements.
	 */
	public final PortfolioSyncAndAddRequestPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_OPERATIONTYPE:
				this.operationType = (String) value;
				break;
			case TAG_SYNCGROUPLIST:
				this.syncGroupList = immutableCopyOf((List<SyncRequestItemPB>) value);
				break;
			case TAG_ADDREQUEST:
				this.addRequest = (PortfolioAddRequestPB) value;
				break;
			case TAG_ISNEEDQUERY:
				this.isNeedQuery = (Boolean) value;
				break;
			case TAG_QUERYREQUEST:
				this.queryRequest = (PortfolioQueryRequestPB) value;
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
			result = operationType != null ? operationType.hashCode() : 0;
			result = result * 37 + (syncGroupList != null ? syncGroupList.hashCode() : 1);
			// Nested messages contribute through their own hashCode, which also caches, so both
			// levels keep the values seen when each was first computed.
			result = result * 37 + (addRequest != null ? addRequest.hashCode() : 0);
			result = result * 37 + (isNeedQuery != null ? isNeedQuery.hashCode() : 0);
			result = result * 37 + (queryRequest != null ? queryRequest.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public static final List<SyncRequestItemPB> DEFAULT_SYNCGROUPLIST = Collections.emptyList();
}
