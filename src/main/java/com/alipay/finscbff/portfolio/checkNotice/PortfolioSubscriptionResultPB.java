/*
 * Carries the outcome of a subscribe call as a Wire protobuf message: a success flag, a result
 * code, a description and a display text, each of which may be null. Values enter through the copy
 * constructor or through fillTagValue keyed by the TAG_ constants, which must match the
 * @ProtoField tags. equals and hashCode run over all four fields in tag order.
 */
package com.alipay.finscbff.portfolio.checkNotice;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 *订阅接口response
 */
public final class PortfolioSubscriptionResultPB extends Message {

	/**
	 * The declared defaults are never assigned here, so a freshly constructed result has success
	 * null, not false.
	 */
	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_RESULTDESC = "";
	public static final String DEFAULT_RESULTVIEW = "";

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;
	public static final int TAG_RESULTVIEW = 4;

	/**
	 * 请求是否成功
	 */
	@ProtoField(tag = 1, type = Datatype.BOOL)
	public Boolean success;

	/**
	 * 请求错误码
	 */
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String resultCode;

	/**
	 * 请求错误原因
	 */
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String resultDesc;

	/**
	 * 结果文案
	 */
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String resultView;

	public PortfolioSubscriptionResultPB() {
		super();
	}

	public PortfolioSubscriptionResultPB(PortfolioSubscriptionResultPB portfolioSubscriptionResultPB) {
		super(portfolioSubscriptionResultPB);
		// Copying from null yields an object with all four fields null.
		if (portfolioSubscriptionResultPB == null) return;
		this.success = portfolioSubscriptionResultPB.success;
		this.resultCode = portfolioSubscriptionResultPB.resultCode;
		this.resultDesc = portfolioSubscriptionResultPB.resultDesc;
		this.resultView = portfolioSubscriptionResultPB.resultView;
	}

        @Override
	public final boolean equals(Object obj) {
		// Adds 0 or 1 per field and multiplies by 37 before each later field. If only resultDesc
		// differs, result becomes 1 and then 37, so any mismatch keeps result nonzero and equals
		// returns false.
		int result = 0;
		if (obj == this) return true;
		if (!(obj instanceof PortfolioSubscriptionResultPB)) return false;
		PortfolioSubscriptionResultPB portfolioSubscriptionResultPB = (PortfolioSubscriptionResultPB) obj;
		result = result * 37 + (equals(success, portfolioSubscriptionResultPB.success)?0:1);
		result = result * 37 + (equals(resultCode, portfolioSubscriptionResultPB.resultCode)?0:1);
		result = result * 37 + (equals(resultDesc, portfolioSubscriptionResultPB.resultDesc)?0:1);
		result = result * 37 + (equals(resultView, portfolioSubscriptionResultPB.resultView)?0:1);
		return result == 0;
	}

	/**
	 * Unknown tags are skipped, and a value of the wrong type throws ClassCastException at the
	 * cast.
	 */
	public final PortfolioSubscriptionResultPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_SUCCESS:
				success = (Boolean)value;
				break;
			case TAG_RESULTCODE:
				resultCode = (String)value;
				break;
			case TAG_RESULTDESC:
				resultDesc = (String)value;
				break;
			case TAG_RESULTVIEW:
				resultView = (String)value;
				break;
		}
		return this;
	}

        @Override
	public final int hashCode() {
		// Computed once and cached, so fields changed after the first call are not reflected in
		// the hash.
		int result = hashCode;
		if (result == 0) {
			result = 0;
			result = result * 37 + ((success != null ? success.hashCode() : 0));
			result = result * 37 + ((resultCode != null ? resultCode.hashCode() : 0));
			result = result * 37 + ((resultDesc != null ? resultDesc.hashCode() : 0));
			result = result * 37 + ((resultView != null ? resultView.hashCode() : 0));
			hashCode = result;
		}
		return result;
	}

}
