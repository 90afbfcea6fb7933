/*
 * Represents one profit summary row as a Wire protobuf message: a title and period description,
 * followed by seven string figures for income, profit and their growth rates under tags 6 to 12.
 * Fields are public, start null and are filled by direct assignment, the copy constructor or
 * fillTagValue one tag at a time. equals and hashCode walk the same nine fields in the same order.
 * hashCode stores its result in the field inherited from Message and reuses it while that field is
 * non-zero, so the message should not be mutated after it is hashed or used as a map key.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 利润基本信息
 */
public final class HkProfitBaseInfoGWV50PB extends Message {
	/**
	 * The title alone defaults to "--"; the remaining defaults are empty strings, and the
	 * constructors shown assign none of them.
	 */
	public static final String DEFAULT_TITLE = "--";
	public static final String DEFAULT_REPORTPERIODDESC = "";
	public static final String DEFAULT_OPERATINGINCOME = "";
	public static final String DEFAULT_OPERATINGINCOMEGROWTHRATE = "";
	public static final String DEFAULT_OPERATINGPROFIT = "";
	public static final String DEFAULT_OPERPROFITGROWTHRATE = "";
	public static final String DEFAULT_EARNINGAFTERTAX = "";
	public static final String DEFAULT_PROFITTOSHAREHOLDERS = "";
	public static final String DEFAULT_PROFITTOSHAREHOLDERSGROWTHRATE = "";
	public static final int TAG_TITLE = 1;
	public static final int TAG_REPORTPERIODDESC = 2;
	public static final int TAG_OPERATINGINCOME = 6;
	public static final int TAG_OPERATINGINCOMEGROWTHRATE = 7;
	public static final int TAG_OPERATINGPROFIT = 8;
	public static final int TAG_OPERPROFITGROWTHRATE = 9;
	public static final int TAG_EARNINGAFTERTAX = 10;
	public static final int TAG_PROFITTOSHAREHOLDERS = 11;
	public static final int TAG_PROFITTOSHAREHOLDERSGROWTHRATE = 12;
	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public String title;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public String reportPeriodDesc;
	@ProtoField(tag=6, type=Message.Datatype.STRING)
	public String operatingIncome;
	@ProtoField(tag=7, type=Message.Datatype.STRING)
	public String operatingIncomeGrowthRate;
	@ProtoField(tag=8, type=Message.Datatype.STRING)
	public String operatingProfit;
	@ProtoField(tag=9, type=Message.Datatype.STRING)
	public String operProfitGrowthRate;
	@ProtoField(tag=10, type=Message.Datatype.STRING)
	public String earningAfterTax;
	@ProtoField(tag=11, type=Message.Datatype.STRING)
	public String profitToShareholders;
	@ProtoField(tag=12, type=Message.Datatype.STRING)
	public String profitToShareholdersGrowthRate;
	public HkProfitBaseInfoGWV50PB() {
	}
	/**
	 * A copy made from a null source is an empty message; otherwise each of the nine fields is
	 * copied after the base constructor runs.
	 */
	public HkProfitBaseInfoGWV50PB(HkProfitBaseInfoGWV50PB source) {
		super(source);
		if (source == null) {
			return;
		}
		this.title = source.title;
		this.reportPeriodDesc = source.reportPeriodDesc;
		this.operatingIncome = source.operatingIncome;
		this.operatingIncomeGrowthRate = source.operatingIncomeGrowthRate;
		this.operatingProfit = source.operatingProfit;
		this.operProfitGrowthRate = source.operProfitGrowthRate;
		this.earningAfterTax = source.earningAfterTax;
		this.profitToShareholders = source.profitToShareholders;
		this.profitToShareholdersGrowthRate = source.profitToShareholdersGrowthRate;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof HkProfitBaseInfoGWV50PB)) {
			return false;
		}

		// Fields are checked in declaration order, and the first unequal pair ends the comparison
		// with false.
		HkProfitBaseInfoGWV50PB that = (HkProfitBaseInfoGWV50PB) obj;
		if (!(equals(this.title, that.title))) {
			return false;
		}

		if (!(equals(this.reportPeriodDesc, that.reportPeriodDesc))) {
			return false;
		}

		if (!(equals(this.operatingIncome, that.operatingIncome))) {
			return false;
		}

		if (!(equals(this.operatingIncomeGrowthRate, that.operatingIncomeGrowthRate))) {
			return false;
		}

		if (!(equals(this.operatingProfit, that.operatingProfit))) {
			return false;
		}

		if (!(equals(this.operProfitGrowthRate, that.operProfitGrowthRate))) {
			return false;
		}

		if (!(equals(this.earningAfterTax, that.earningAfterTax))) {
			return false;
		}

		if (!(equals(this.profitToShareholders, that.profitToShareholders))) {
			return false;
		}

		if (!(equals(this.profitToShareholdersGrowthRate, that.profitToShareholdersGrowthRate))) {
			return false;
		}

		return true;
	}

	/**
	 * Only tags 1, 2 and 6 to 12 set a field, and any other tag is ignored. A value that is not a
	 * String throws ClassCastException, and this is returned so calls can be chained.
	 */
	public final HkProfitBaseInfoGWV50PB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.title = ((String) value);
			break;
		case 2:
			this.reportPeriodDesc = ((String) value);
			break;
		case 6:
			this.operatingIncome = ((String) value);
			break;
		case 7:
			this.operatingIncomeGrowthRate = ((String) value);
			break;
		case 8:
			this.operatingProfit = ((String) value);
			break;
		case 9:
			this.operProfitGrowthRate = ((String) value);
			break;
		case 10:
			this.earningAfterTax = ((String) value);
			break;
		case 11:
			this.profitToShareholders = ((String) value);
			break;
		case 12:
			this.profitToShareholdersGrowthRate = ((String) value);
		}

		return this;
	}

	@Override
	public final int hashCode() {
		int i = this.hashCode;
		if (i == 0) {
			int j = this.title != null ? this.title.hashCode() : 0;
			// Each step multiplies the running value by 37 before adding the next field's hash,
			// with null adding 0. For example, with only profitToShareholdersGrowthRate set to "A"
			// the result is 65, since the last field is never multiplied.
			j = j * 37 + (this.reportPeriodDesc != null ? this.reportPeriodDesc.hashCode() : 0);
			j = j * 37 + (this.operatingIncome != null ? this.operatingIncome.hashCode() : 0);
			j = j * 37 + (this.operatingIncomeGrowthRate != null ? this.operatingIncomeGrowthRate.hashCode() : 0);
			j = j * 37 + (this.operatingProfit != null ? this.operatingProfit.hashCode() : 0);
			j = j * 37 + (this.operProfitGrowthRate != null ? this.operProfitGrowthRate.hashCode() : 0);
			j = j * 37 + (this.earningAfterTax != null ? this.earningAfterTax.hashCode() : 0);
			j = j * 37 + (this.profitToShareholders != null ? this.profitToShareholders.hashCode() : 0);
			this.hashCode = (j * 37 + (this.profitToShareholdersGrowthRate != null ? this.profitToShareholdersGrowthRate.hashCode() : 0));
		}
		return this.hashCode;
	}
}
