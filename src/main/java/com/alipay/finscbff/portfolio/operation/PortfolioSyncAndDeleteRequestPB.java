/*
 * Holds a request that carries an operation type, a list of sync items, a delete request, a query
 * flag and a follow-up query request, with each field mapped to a Wire tag through its ProtoField
 * annotation. fillTagValue sets one field at a time by tag number, and the copy constructor clones
 * another instance field by field. equals and hashCode give value semantics, and the hash is
 * cached in the inherited hashCode field. Fill all fields before hashCode is first called, because
 * later assignments do not reset the cached value.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * 自选的同步删除请求
 */
public final class PortfolioSyncAndDeleteRequestPB extends Message {

	/**
	 * The fields themselves start as null, and nothing shown assigns these constants, so they only
	 * give the value that an unset field stands for.
	 */
	public static final String DEFAULT_OPERATIONTYPE = "";
	public static final List<SyncRequestItemPB> DEFAULT_SYNCGROUPLIST = Collections.emptyList();
	public static final Boolean DEFAULT_ISNEEDQUERY = false;

	/**
	 * These values repeat the tag numbers in the ProtoField annotations and are the keys that
	 * fillTagValue switches on, so renumbering a field means changing both places.
	 */
	public static final int TAG_OPERATIONTYPE = 1;
	public static final int TAG_SYNCGROUPLIST = 2;
	public static final int TAG_DELETEREQUEST = 3;
	public static final int TAG_ISNEEDQUERY = 4;
	public static final int TAG_QUERYREQUEST = 5;

	
	/**
	 * 操作类型
	 */
	@ProtoField(tag = 1, type = STRING)
	public String operationType;


	/**
	 * 同步列表
	 */
	@ProtoField(tag = 2, label = REPEATED)
	public List<SyncRequestItemPB> syncGroupList;


	/**
	 * 删除请求
	 */
	@ProtoField(tag = 3)
	public PortfolioDeleteRequestPB deleteRequest;


	/**
	 * 是否需要查询
	 */
	@ProtoField(tag = 4, type = BOOL)
	public Boolean isNeedQuery;


	/**
	 * 同步后，数据查询请求
	 */
	@ProtoField(tag = 5)
	public PortfolioQueryRequestPB queryRequest;


	public PortfolioSyncAndDeleteRequestPB() {
	}


	/**
	 * A null builder leaves every field null. The sync list goes through copyOf, but the nested
	 * delete and query requests are the same objects the builder holds.
	 */
	public PortfolioSyncAndDeleteRequestPB(PortfolioSyncAndDeleteRequestPB builder) {
		super(builder);
		if (builder == null) {
			return;
		}

		operationType = builder.operationType;

		syncGroupList = copyOf(builder.syncGroupList);

		deleteRequest = builder.deleteRequest;

		isNeedQuery = builder.isNeedQuery;

		queryRequest = builder.queryRequest;

	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof PortfolioSyncAndDeleteRequestPB)) {
			return false;
		}
		PortfolioSyncAndDeleteRequestPB other = (PortfolioSyncAndDeleteRequestPB) o;
		return equals(operationType, other.operationType) && equals(syncGroupList, other.syncGroupList)
				&& equals(deleteRequest, other.deleteRequest) && equals(isNeedQuery, other.isNeedQuery)
				&& equals(queryRequest, other.queryRequest);
	}


	/**
	 * Set field value with specified tag id.
	 *
	 * @param fieldId field tag id.
	 * @param value value to b set.
	 */
	@SuppressWarnings("unchecked")
	public final PortfolioSyncAndDeleteRequestPB fillTagValue(int fieldId, Object value) {
		// An unknown tag is ignored and the message comes back unchanged, and returning this lets
		// calls chain. A value of the wrong type throws ClassCastException at the cast.
		switch (fieldId) {
			case TAG_OPERATIONTYPE:
				operationType = (String) value;
				break;
			case TAG_SYNCGROUPLIST:
				syncGroupList = immutableCopyOf((List<SyncRequestItemPB>) value);
				break;
			case TAG_DELETEREQUEST:
				deleteRequest = (PortfolioDeleteRequestPB) value;
				break;
			case TAG_ISNEEDQUERY:
				isNeedQuery = (Boolean) value;
				break;
			case TAG_QUERYREQUEST:
				queryRequest = (PortfolioQueryRequestPB) value;
				break;
			default:
				break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		// A cached 0 means the hash has not been computed yet. For a request with every field null
		// the steps give 0, then 1 (a null list adds 1), then 37, 1369 and finally 50653, which is
		// then cached.
		int result = hashCode;
		if (result == 0) {
			int hash = operationType != null ? operationType.hashCode() : 0;
			hash = hash * 37 + (syncGroupList != null ? syncGroupList.hashCode() : 1);
			hash = hash * 37 + (deleteRequest != null ? deleteRequest.hashCode() : 0);
			hash = hash * 37 + (isNeedQuery != null ? isNeedQuery.hashCode() : 0);
			hash = hash * 37 + (queryRequest != null ? queryRequest.hashCode() : 0);
			result = hash;
			hashCode = result;
		}
		return result;
	}

}
