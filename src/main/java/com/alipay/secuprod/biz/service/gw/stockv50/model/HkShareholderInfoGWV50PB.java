/*
 * Holds one shareholder entry as a Wire protobuf message with four string fields tagged 1 to 4:
 * name, equity volume, ratio in total shares and end date. Values come from assignment, the copy
 * constructor or fillTagValue, which ignores tags outside 1 to 4. equals and hashCode cover all
 * four fields in order, and hashCode caches any non-zero result in the inherited field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 股东情况
 */
public final class HkShareholderInfoGWV50PB extends Message {
	public static final String DEFAULT_SHNAME = "";
	public static final String DEFAULT_EQUITYVOLUME = "";
	public static final String DEFAULT_RATIOINTOTALSHARES = "";
	public static final String DEFAULT_ENDDATE = "";
	public static final int TAG_SHNAME = 1;
	public static final int TAG_EQUITYVOLUME = 2;
	public static final int TAG_RATIOINTOTALSHARES = 3;
	public static final int TAG_ENDDATE = 4;
	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public String shName;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public String equityVolume;
	@ProtoField(tag=3, type=Message.Datatype.STRING)
	public String ratioInTotalShares;
	@ProtoField(tag=4, type=Message.Datatype.STRING)
	public String endDate;
	public HkShareholderInfoGWV50PB() {
	}
	public HkShareholderInfoGWV50PB(HkShareholderInfoGWV50PB source) {
		super(source);
		if (source == null) {
			return;
		}
		this.shName = source.shName;
		this.equityVolume = source.equityVolume;
		this.ratioInTotalShares = source.ratioInTotalShares;
		this.endDate = source.endDate;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof HkShareholderInfoGWV50PB)) {
			return false;
		}

		HkShareholderInfoGWV50PB that = (HkShareholderInfoGWV50PB) obj;
		if (!(equals(this.shName, that.shName))) {
			return false;
		}

		if (!(equals(this.equityVolume, that.equityVolume))) {
			return false;
		}

		if (!(equals(this.ratioInTotalShares, that.ratioInTotalShares))) {
			return false;
		}

		if (!(equals(this.endDate, that.endDate))) {
			return false;
		}

		return true;
	}

	/**
	 * A null value clears the matched field, and a value that is not a String throws
	 * ClassCastException.
	 */
	public final HkShareholderInfoGWV50PB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.shName = ((String) value);
			break;
		case 2:
			this.equityVolume = ((String) value);
			break;
		case 3:
			this.ratioInTotalShares = ((String) value);
			break;
		case 4:
			this.endDate = ((String) value);
		}

		return this;
	}

	@Override
	public final int hashCode() {
		// With shName "A" and the rest null, the hash is 65 * 37^3 = 3,292,445. A result of 0, as
		// with all fields null, is never cached and is recomputed on each call.
		int i = this.hashCode;
		if (i == 0) {
			int j = this.shName != null ? this.shName.hashCode() : 0;
			j = j * 37 + (this.equityVolume != null ? this.equityVolume.hashCode() : 0);
			j = j * 37 + (this.ratioInTotalShares != null ? this.ratioInTotalShares.hashCode() : 0);
			this.hashCode = (j * 37 + (this.endDate != null ? this.endDate.hashCode() : 0));
		}
		return this.hashCode;
	}
}
