/*
 * Carries 13 tagged fields as a Wire message: success, resultCode, resultDesc and resultView, an
 * operationType string, separate success flags and result codes for sync, add and query, and
 * nested AddResultInfoPB and QueryResultInfoPB messages. All fields are scalars or single
 * messages, so the copy constructor and fillTagValue assign each value directly and share the
 * nested messages with their source. equals compares all 13 fields in tag order. hashCode folds
 * them with multiplier 37 and caches the result in the inherited hashCode field.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * sync and add result.
 */
public final class PortfolioSyncAndAddResultPB extends Message {

	/**
	 * succ or fail
	 */
	public static final int TAG_SUCCESS = 1;

	/**
	 * resultCode
	 */
	public static final int TAG_RESULTCODE = 2;

	/**
	 * resultDesc
	 */
	public static final int TAG_RESULTDESC = 3;

	/**
	 * resultView
	 */
	public static final int TAG_RESULTVIEW = 4;

	/**
	 * operationType
	 */
	public static final int TAG_OPERATIONTYPE = 5;

	/**
	 * syncSuccess
	 */
	public static final int TAG_SYNCSUCCESS = 6;

	/**
	 * syncResultCode
	 */
	public static final int TAG_SYNCRESULTCODE = 7;

	/**
	 * addSuccess
	 */
	public static final int TAG_ADDSUCCESS = 8;

	/**
	 * addResultCode
	 */
	public static final int TAG_ADDRESULTCODE = 9;

	/**
	 * querySuccess
	 */
	public static final int TAG_QUERYSUCCESS = 10;

	/**
	 * queryResultCode
	 */
	public static final int TAG_QUERYRESULTCODE = 11;

	/**
	 * add的具体信息
	 */
	public static final int TAG_ADDRESULTINFO = 12;

	/**
	 * query的具体信息
	 */
	public static final int TAG_QUERYRESULTINFO = 13;

	/**
	 * These defaults are false for each flag and an empty string for each code. The fields
	 * themselves start null, and hashCode treats null as 0 rather than as these defaults.
	 */
	public static final Boolean DEFAULT_SUCCESS = false;

	public static final String DEFAULT_RESULTCODE = "";

	public static final String DEFAULT_RESULTDESC = "";

	public static final String DEFAULT_RESULTVIEW = "";

	public static final String DEFAULT_OPERATIONTYPE = "";

	public static final Boolean DEFAULT_SYNCSUCCESS = false;

	public static final String DEFAULT_SYNCRESULTCODE = "";

	public static final Boolean DEFAULT_ADDSUCCESS = false;

	public static final String DEFAULT_ADDRESULTCODE = "";

	public static final Boolean DEFAULT_QUERYSUCCESS = false;

	public static final String DEFAULT_QUERYRESULTCODE = "";

	/**
	 * succ or fail
	 */
	@ProtoField(tag = 1, type = Datatype.BOOL)
	public Boolean success;

	/**
	 * resultCode
	 */
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String resultCode;

	/**
	 * resultDesc
	 */
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String resultDesc;

	/**
	 * resultView
	 */
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String resultView;

	/**
	 * operationType
	 */
	@ProtoField(tag = 5, type = Datatype.STRING)
	public String operationType;

	/**
	 * syncSuccess
	 */
	@ProtoField(tag = 6, type = Datatype.BOOL)
	public Boolean syncSuccess;

	/**
	 * syncResultCode
	 */
	@ProtoField(tag = 7, type = Datatype.STRING)
	public String syncResultCode;

	/**
	 * addSuccess
	 */
	@ProtoField(tag = 8, type = Datatype.BOOL)
	public Boolean addSuccess;

	/**
	 * addResultCode
	 */
	@ProtoField(tag = 9, type = Datatype.STRING)
	public String addResultCode;

	/**
	 * querySuccess
	 */
	@ProtoField(tag = 10, type = Datatype.BOOL)
	public Boolean querySuccess;

	/**
	 * queryResultCode
	 */
	@ProtoField(tag = 11, type = Datatype.STRING)
	public String queryResultCode;

	/**
	 * add的具体信息
	 */
	@ProtoField(tag = 12)
	public AddResultInfoPB addResultInfo;

	/**
	 * query的具体信息
	 */
	@ProtoField(tag = 13)
	public QueryResultInfoPB queryResultInfo;

	public PortfolioSyncAndAddResultPB() {
	}

	public PortfolioSyncAndAddResultPB(PortfolioSyncAndAddResultPB other) {
		super(other);
		// A null source leaves all 13 fields null.
		if (other == null) {
			return;
		}
		this.success = other.success;
		this.resultCode = other.resultCode;
		this.resultDesc = other.resultDesc;
		this.resultView = other.resultView;
		this.operationType = other.operationType;
		this.syncSuccess = other.syncSuccess;
		this.syncResultCode = other.syncResultCode;
		this.addSuccess = other.addSuccess;
		this.addResultCode = other.addResultCode;
		this.querySuccess = other.querySuccess;
		this.queryResultCode = other.queryResultCode;
		// Both nested result messages are shared with the source, so a change to one copy's
		// addResultInfo or queryResultInfo is visible through the other.
		this.addResultInfo = other.addResultInfo;
		this.queryResultInfo = other.queryResultInfo;

	}

	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof PortfolioSyncAndAddResultPB))
			return false;

		PortfolioSyncAndAddResultPB that = (PortfolioSyncAndAddResultPB) other;
		// Comparison short-circuits in tag order, so the first differing field ends it; the nested
		// messages are compared last.
		return equals(success, that.success) && equals(resultCode, that.resultCode)
				&& equals(resultDesc, that.resultDesc) && equals(resultView, that.resultView)
				&& equals(operationType, that.operationType) && equals(syncSuccess, that.syncSuccess)
				&& equals(syncResultCode, that.syncResultCode) && equals(addSuccess, that.addSuccess)
				&& equals(addResultCode, that.addResultCode) && equals(querySuccess, that.querySuccess)
				&& equals(queryResultCode, that.queryResultCode) && equals(addResultInfo, that.addResultInfo)
				&& equals(queryResultInfo, that.queryResultInfo);
	}

	/**
	 * Sets one field per tag from 1 to 13 and returns this for chaining. Any other tag leaves the
	 * message unchanged, and a value of the wrong class throws ClassCastException at the cast.
	 */
	public final PortfolioSyncAndAddResultPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_SUCCESS:
				this.success = (Boolean) value;
				break;
			case TAG_RESULTCODE:
				this.resultCode = (String) value;
				break;
			case TAG_RESULTDESC:
				this.resultDesc = (String) value;
				break;
			case TAG_RESULTVIEW:
				this.resultView = (String) value;
				break;
			case TAG_OPERATIONTYPE:
				this.operationType = (String) value;
				break;
			case TAG_SYNCSUCCESS:
				this.syncSuccess = (Boolean) value;
				break;
			case TAG_SYNCRESULTCODE:
				this.syncResultCode = (String) value;
				break;
			case TAG_ADDSUCCESS:
				this.addSuccess = (Boolean) value;
				break;
			case TAG_ADDRESULTCODE:
				this.addResultCode = (String) value;
				break;
			case TAG_QUERYSUCCESS:
				this.querySuccess = (Boolean) value;
				break;
			case TAG_QUERYRESULTCODE:
				this.queryResultCode = (String) value;
				break;
			case TAG_ADDRESULTINFO:
				this.addResultInfo = (AddResultInfoPB) value;
				break;
			case TAG_QUERYRESULTINFO:
				this.queryResultInfo = (QueryResultInfoPB) value;
				break;
			default:
				break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int result = this.hashCode;
		// A result of 0 cannot be told apart from a hash not yet computed. A message whose fold
		// ends at 0, such as one with every field null (0 * 37 + 0 at each step), recomputes on
		// each call.
		if (result == 0) {
			// Boolean.TRUE hashes to 1231 and FALSE to 1237, so success set to false still moves
			// the hash away from the all-null case.
			result = success != null ? success.hashCode() : 0;
			result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
			result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
			result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
			result = result * 37 + (operationType != null ? operationType.hashCode() : 0);
			result = result * 37 + (syncSuccess != null ? syncSuccess.hashCode() : 0);
			result = result * 37 + (syncResultCode != null ? syncResultCode.hashCode() : 0);
			result = result * 37 + (addSuccess != null ? addSuccess.hashCode() : 0);
			result = result * 37 + (addResultCode != null ? addResultCode.hashCode() : 0);
			result = result * 37 + (querySuccess != null ? querySuccess.hashCode() : 0);
			result = result * 37 + (queryResultCode != null ? queryResultCode.hashCode() : 0);
			// The first field's value is multiplied by 37 twelve times, so int overflow and
			// wraparound are routine. Equal messages still hash alike because the fold is
			// deterministic.
			result = result * 37 + (addResultInfo != null ? addResultInfo.hashCode() : 0);
			result = result * 37 + (queryResultInfo != null ? queryResultInfo.hashCode() : 0);
			// Neither fillTagValue nor direct field writes reset this cache, so fields changed
			// after the first nonzero hash are not reflected.
			this.hashCode = result;
		}
		return result;
	}
}
