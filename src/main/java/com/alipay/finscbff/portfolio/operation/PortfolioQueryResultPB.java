/*
 * Models a portfolio query result as a Wire message tagged 1 to 5: a success flag, resultCode,
 * resultDesc and resultView strings, and a nested QueryResultInfoPB. It has no repeated fields, so
 * the copy constructor and fillTagValue assign every value as-is, the nested message by reference.
 * equals and hashCode cover the same five fields, with the hash cached in the inherited hashCode
 * field.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * query from portfolio result.
 */
public final class PortfolioQueryResultPB extends Message {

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
	 * query情况的具体信息
	 */
	public static final int TAG_QUERYRESULTINFO = 5;

	public static final Boolean DEFAULT_SUCCESS = false;

	public static final String DEFAULT_RESULTCODE = "";

	public static final String DEFAULT_RESULTDESC = "";

	public static final String DEFAULT_RESULTVIEW = "";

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
	 * query情况的具体信息
	 */
	@ProtoField(tag = 5)
	public QueryResultInfoPB queryResultInfo;

	public PortfolioQueryResultPB() {
	}

	public PortfolioQueryResultPB(PortfolioQueryResultPB other) {
		super(other);
		// A null source leaves every field null.
		if (other == null) {
			return;
		}
		this.success = other.success;
		this.resultCode = other.resultCode;
		this.resultDesc = other.resultDesc;
		this.resultView = other.resultView;
		// The copy shares the same QueryResultInfoPB instance, so changes made through one
		// result's nested message show through the other.
		this.queryResultInfo = other.queryResultInfo;

	}

	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof PortfolioQueryResultPB))
			return false;

		PortfolioQueryResultPB that = (PortfolioQueryResultPB) other;
		return equals(success, that.success) && equals(resultCode, that.resultCode)
				&& equals(resultDesc, that.resultDesc) && equals(resultView, that.resultView)
				&& equals(queryResultInfo, that.queryResultInfo);
	}

	/**
	 * Each tag maps to one field by cast. A tag other than 1 to 5 is ignored, and this is returned
	 * either way.
	 */
	public final PortfolioQueryResultPB fillTagValue(int tag, Object value) {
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
		if (result == 0) {
			// Every null here hashes as 0. With only success set to TRUE the fold is 1231, 45547,
			// 1685239, 62353843, then 2307092191, which overflows int and wraps to -1987875105.
			result = success != null ? success.hashCode() : 0;
			result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
			result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
			result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
			result = result * 37 + (queryResultInfo != null ? queryResultInfo.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}
}
