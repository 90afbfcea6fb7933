/*
 * Wire protobuf response holding a success flag, a result code and description, an optional nested
 * Merchant message, two strings (amountFee, extInfo) and a repeated list of SeedLogItem entries.
 * During decoding, fillTagValue is called with each tag and stores the value on this instance; for
 * the list tag it stores an immutableCopyOf the decoded list. equals and hashCode cover all seven
 * fields. The list is hashed through List.hashCode, so its part depends on each SeedLogItem's own
 * cached hash.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SeedLogQueryRes extends Message {

	/**
	 * Boxed Boolean default, because success is a Boolean field that stays null until set.
	 */
	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_RESULTDESC = "";
	public static final String DEFAULT_AMOUNTFEE = "";
	public static final String DEFAULT_EXTINFO = "";
	public static final List<SeedLogItem> DEFAULT_SEEDLOGITEM = Collections.emptyList();

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;
	public static final int TAG_MERCHANT = 4;
	public static final int TAG_AMOUNTFEE = 5;
	public static final int TAG_EXTINFO = 6;
	public static final int TAG_SEEDLOGITEM = 7;

	@ProtoField(tag=1, type=Message.Datatype.BOOL)
	public Boolean success;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public String resultCode;
	@ProtoField(tag=3, type=Message.Datatype.STRING)
	public String resultDesc;
	@ProtoField(tag=4)
	public Merchant merchant;
	@ProtoField(tag=5, type=Message.Datatype.STRING)
	public String amountFee;
	@ProtoField(tag=6, type=Message.Datatype.STRING)
	public String extInfo;
	@ProtoField(tag=7, label=Message.Label.REPEATED)
	public List<SeedLogItem> seedLogItem;

	public SeedLogQueryRes() {
		super();
	}

	public SeedLogQueryRes( SeedLogQueryRes seedlogqueryres) {
		super(seedlogqueryres);
		if (seedlogqueryres != null)
		{
			this.success = seedlogqueryres.success;
			this.resultCode = seedlogqueryres.resultCode;
			this.resultDesc = seedlogqueryres.resultDesc;
			this.merchant = seedlogqueryres.merchant;
			this.amountFee = seedlogqueryres.amountFee;
			this.extInfo = seedlogqueryres.extInfo;
			// Only the list goes through copyOf; the other fields, merchant included, are
			// reference-copied, so the source and the copy share the same Merchant object.
			this.seedLogItem = copyOf(seedlogqueryres.seedLogItem);
		}
	}

	@Override
	public final boolean equals(Object seedlogqueryres) {
		boolean boolean_seedlogqueryres;
		if (seedlogqueryres == this) {
			boolean_seedlogqueryres = true;
		} else if (!(seedlogqueryres instanceof SeedLogQueryRes)) {
			boolean_seedlogqueryres = false;
		} else {
			SeedLogQueryRes equalDefaultSeedLogQueryRes = (SeedLogQueryRes) seedlogqueryres;
			if ((equals(this.success, equalDefaultSeedLogQueryRes.success)) && (equals(this.resultCode, equalDefaultSeedLogQueryRes.resultCode)) && (equals(this.resultDesc, equalDefaultSeedLogQueryRes.resultDesc)) && (equals(this.merchant, equalDefaultSeedLogQueryRes.merchant)) && (equals(this.amountFee, equalDefaultSeedLogQueryRes.amountFee)) && (equals(this.extInfo, equalDefaultSeedLogQueryRes.extInfo)) && (equals(this.seedLogItem, equalDefaultSeedLogQueryRes.seedLogItem))) {
				boolean_seedlogqueryres = true;
			} else {
				boolean_seedlogqueryres = false;
			}
		}
		return boolean_seedlogqueryres;
	}


	public final SeedLogQueryRes fillTagValue(int s, Object object) {
		SeedLogQueryRes result = this;
		switch (s) {
			case TAG_SUCCESS:
				result.success = ((Boolean) object);
				break;
			case TAG_RESULTCODE:
				result.resultCode = ((String) object);
				break;
			case TAG_RESULTDESC:
				result.resultDesc = ((String) object);
				break;
			case TAG_MERCHANT:
				result.merchant = ((Merchant) object);
				break;
			case TAG_AMOUNTFEE:
				result.amountFee = ((String) object);
				break;
			case TAG_EXTINFO:
				result.extInfo = ((String) object);
				break;
			case TAG_SEEDLOGITEM:
				// Unchecked cast: the value must be a List, and because of erasure a wrong element
				// type is not caught here but only when an element is later read as SeedLogItem.
				result.seedLogItem = immutableCopyOf((List<SeedLogItem>) object);
				break;
		}
		return result;
	}


	@Override
	public final int hashCode() {
		int hashcode = this.hashCode;
		if (hashcode == 0) {
			hashcode = (this.success != null ? this.success.hashCode() : 0);
			hashcode = hashcode * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			hashcode = hashcode * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
			hashcode = hashcode * 37 + (this.merchant != null ? this.merchant.hashCode() : 0);
			hashcode = hashcode * 37 + (this.amountFee != null ? this.amountFee.hashCode() : 0);
			hashcode = hashcode * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
			// A null list adds 1, not 0. A response with every field null traces 0, 0*37+0 and so
			// on, then 0*37+1 = 1, and that value is cached, unlike SeedLogItem's all-null case.
			hashcode = hashcode * 37 + (this.seedLogItem != null ? this.seedLogItem.hashCode() : 1);
			this.hashCode = hashcode;
		}
		return hashcode;
	}


}
