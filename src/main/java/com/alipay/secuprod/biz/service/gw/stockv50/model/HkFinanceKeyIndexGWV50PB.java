/*
 * Carries one row of per-share financial indicators as a Wire protobuf message: a title, a period
 * description and five string figures under tags 6 to 10. All fields are public strings that start
 * null and are filled by assignment, by the copy constructor or tag by tag through fillTagValue.
 * equals checks the seven fields one by one and stops at the first mismatch. hashCode folds the
 * same seven fields in the same order and keeps the result in the inherited cache, so a field
 * changed after hashing leaves the cached value stale.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 财务指标
 */
public final class HkFinanceKeyIndexGWV50PB extends Message {
	/**
	 * Only the title defaults to "--"; the other defaults are empty, and no constructor here
	 * assigns any of them.
	 */
	public static final String DEFAULT_TITLE = "--";
	public static final String DEFAULT_REPORTPERIODDESC = "";
	public static final String DEFAULT_EPSBASIC = "";
	public static final String DEFAULT_EPS = "";
	public static final String DEFAULT_NETASSETSPERSHARE = "";
	public static final String DEFAULT_NETCASHFLOWPERSHARE = "";
	public static final String DEFAULT_CASHFLOWPERSHARE = "";
	public static final int TAG_TITLE = 1;
	public static final int TAG_REPORTPERIODDESC = 2;
	public static final int TAG_EPSBASIC = 6;
	public static final int TAG_EPS = 7;
	public static final int TAG_NETASSETSPERSHARE = 8;
	public static final int TAG_NETCASHFLOWPERSHARE = 9;
	public static final int TAG_CASHFLOWPERSHARE = 10;
	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public String title;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public String reportPeriodDesc;
	@ProtoField(tag=6, type=Message.Datatype.STRING)
	public String EPSBasic;
	@ProtoField(tag=7, type=Message.Datatype.STRING)
	public String EPS;
	@ProtoField(tag=8, type=Message.Datatype.STRING)
	public String netAssetsPerShare;
	@ProtoField(tag=9, type=Message.Datatype.STRING)
	public String netCashFlowPerShare;
	@ProtoField(tag=10, type=Message.Datatype.STRING)
	public String cashFlowPerShare;
	public HkFinanceKeyIndexGWV50PB() {
	}
	/**
	 * Strings are shared by reference, which is enough since Java strings are immutable; a null
	 * source leaves every field null.
	 */
	public HkFinanceKeyIndexGWV50PB(HkFinanceKeyIndexGWV50PB source) {
		super(source);
		if (source == null) {
			return;
		}
		this.title = source.title;
		this.reportPeriodDesc = source.reportPeriodDesc;
		this.EPSBasic = source.EPSBasic;
		this.EPS = source.EPS;
		this.netAssetsPerShare = source.netAssetsPerShare;
		this.netCashFlowPerShare = source.netCashFlowPerShare;
		this.cashFlowPerShare = source.cashFlowPerShare;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		// instanceof is false for null, so comparing with null returns false rather than throwing.
		if (!(obj instanceof HkFinanceKeyIndexGWV50PB)) {
			return false;
		}

		HkFinanceKeyIndexGWV50PB that = (HkFinanceKeyIndexGWV50PB) obj;
		if (!(equals(this.title, that.title))) {
			return false;
		}

		if (!(equals(this.reportPeriodDesc, that.reportPeriodDesc))) {
			return false;
		}

		if (!(equals(this.EPSBasic, that.EPSBasic))) {
			return false;
		}

		if (!(equals(this.EPS, that.EPS))) {
			return false;
		}

		if (!(equals(this.netAssetsPerShare, that.netAssetsPerShare))) {
			return false;
		}

		if (!(equals(this.netCashFlowPerShare, that.netCashFlowPerShare))) {
			return false;
		}

		if (!(equals(this.cashFlowPerShare, that.cashFlowPerShare))) {
			return false;
		}

		return true;
	}

	/**
	 * Tags 3 to 5 and anything above 10 fall through the switch and leave the message unchanged.
	 * The value is cast to String, so a wrong type throws ClassCastException.
	 */
	public final HkFinanceKeyIndexGWV50PB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.title = ((String) value);
			break;
		case 2:
			this.reportPeriodDesc = ((String) value);
			break;
		case 6:
			this.EPSBasic = ((String) value);
			break;
		case 7:
			this.EPS = ((String) value);
			break;
		case 8:
			this.netAssetsPerShare = ((String) value);
			break;
		case 9:
			this.netCashFlowPerShare = ((String) value);
			break;
		case 10:
			this.cashFlowPerShare = ((String) value);
		}

		return this;
	}

	@Override
	public final int hashCode() {
		int i = this.hashCode;
		if (i == 0) {
			// The title's hash seeds the sum and is multiplied by 37 six more times, with int
			// overflow wrapping; null fields add 0.
			int j = this.title != null ? this.title.hashCode() : 0;
			j = j * 37 + (this.reportPeriodDesc != null ? this.reportPeriodDesc.hashCode() : 0);
			j = j * 37 + (this.EPSBasic != null ? this.EPSBasic.hashCode() : 0);
			j = j * 37 + (this.EPS != null ? this.EPS.hashCode() : 0);
			j = j * 37 + (this.netAssetsPerShare != null ? this.netAssetsPerShare.hashCode() : 0);
			j = j * 37 + (this.netCashFlowPerShare != null ? this.netCashFlowPerShare.hashCode() : 0);
			this.hashCode = (j * 37 + (this.cashFlowPerShare != null ? this.cashFlowPerShare.hashCode() : 0));
		}
		return this.hashCode;
	}
}
