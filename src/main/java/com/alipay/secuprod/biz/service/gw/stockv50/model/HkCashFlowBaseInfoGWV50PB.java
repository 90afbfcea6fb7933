/*
 * Holds one cash-flow summary row as a Wire protobuf message of five string fields: a title, a
 * period description and three net cash-flow amounts. Fields are public and start null, and are
 * set directly, by the copy constructor or one tag at a time through fillTagValue. equals and
 * hashCode cover the same five fields in the same order. hashCode caches its result, so fields
 * should not change after it is first read.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 现金流基本信息
 */
public final class HkCashFlowBaseInfoGWV50PB extends Message {
	public static final String DEFAULT_TITLE = "--";
	public static final String DEFAULT_REPORTPERIODDESC = "";
	public static final String DEFAULT_NETOPERATECASHFLOW = "";
	public static final String DEFAULT_NETINVESTCASHFLOW = "";
	public static final String DEFAULT_NETFINANCECASHFLOW = "";
	public static final int TAG_TITLE = 1;
	public static final int TAG_REPORTPERIODDESC = 2;
	public static final int TAG_NETOPERATECASHFLOW = 6;
	public static final int TAG_NETINVESTCASHFLOW = 7;
	public static final int TAG_NETFINANCECASHFLOW = 8;
	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public String title;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public String reportPeriodDesc;
	@ProtoField(tag=6, type=Message.Datatype.STRING)
	public String netOperateCashFlow;
	@ProtoField(tag=7, type=Message.Datatype.STRING)
	public String netInvestCashFlow;
	@ProtoField(tag=8, type=Message.Datatype.STRING)
	public String netFinanceCashFlow;
	public HkCashFlowBaseInfoGWV50PB() {
	}
	public HkCashFlowBaseInfoGWV50PB(HkCashFlowBaseInfoGWV50PB source) {
		super(source);
		if (source == null) {
			return;
		}
		this.title = source.title;
		this.reportPeriodDesc = source.reportPeriodDesc;
		this.netOperateCashFlow = source.netOperateCashFlow;
		this.netInvestCashFlow = source.netInvestCashFlow;
		this.netFinanceCashFlow = source.netFinanceCashFlow;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof HkCashFlowBaseInfoGWV50PB)) {
			return false;
		}

		HkCashFlowBaseInfoGWV50PB that = (HkCashFlowBaseInfoGWV50PB) obj;
		if (!(equals(this.title, that.title))) {
			return false;
		}

		if (!(equals(this.reportPeriodDesc, that.reportPeriodDesc))) {
			return false;
		}

		if (!(equals(this.netOperateCashFlow, that.netOperateCashFlow))) {
			return false;
		}

		if (!(equals(this.netInvestCashFlow, that.netInvestCashFlow))) {
			return false;
		}

		if (!(equals(this.netFinanceCashFlow, that.netFinanceCashFlow))) {
			return false;
		}

		return true;
	}

	/**
	 * Sets the field for the given tag and returns this, so calls can be chained. An unknown tag
	 * changes nothing, a null value clears the field, and a value that is not a String throws
	 * ClassCastException.
	 */
	public final HkCashFlowBaseInfoGWV50PB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.title = ((String) value);
			break;
		case 2:
			this.reportPeriodDesc = ((String) value);
			break;
		case 6:
			this.netOperateCashFlow = ((String) value);
			break;
		case 7:
			this.netInvestCashFlow = ((String) value);
			break;
		case 8:
			this.netFinanceCashFlow = ((String) value);
		}

		return this;
	}

	@Override
	public final int hashCode() {
		// The inherited hashCode field is the cache and 0 means unset, so a message with every
		// field null hashes to 0 and is recomputed on each call.
		int i = this.hashCode;
		if (i == 0) {
			int j = this.title != null ? this.title.hashCode() : 0;
			j = j * 37 + (this.reportPeriodDesc != null ? this.reportPeriodDesc.hashCode() : 0);
			j = j * 37 + (this.netOperateCashFlow != null ? this.netOperateCashFlow.hashCode() : 0);
			j = j * 37 + (this.netInvestCashFlow != null ? this.netInvestCashFlow.hashCode() : 0);
			this.hashCode = (j * 37 + (this.netFinanceCashFlow != null ? this.netFinanceCashFlow.hashCode() : 0));
		}
		return this.hashCode;
	}
}
