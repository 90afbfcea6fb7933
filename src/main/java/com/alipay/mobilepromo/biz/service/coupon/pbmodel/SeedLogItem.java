/*
 * Wire protobuf message for one log entry made of six optional strings at tags 1 to 6, with no
 * nested messages or lists. During decoding, fillTagValue fills it one tag at a time by changing
 * this same instance and returning it. equals compares all six fields, and hashCode folds them
 * into a value cached in the inherited hashCode field. Fields are public and mutable, so set them
 * before the first hashCode call: a non-zero cached value is never recomputed.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SeedLogItem extends Message {

	public static final String DEFAULT_FEE = "";
	public static final String DEFAULT_LOGDATE = "";
	public static final String DEFAULT_LOGO = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_USERID = "";
	public static final String DEFAULT_ALIPAYACCOUNT = "";

	public static final int TAG_FEE = 4;
	public static final int TAG_LOGDATE = 5;
	public static final int TAG_LOGO = 1;
	public static final int TAG_NAME = 2;
	public static final int TAG_USERID = 3;
	public static final int TAG_ALIPAYACCOUNT = 6;

	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public String logo;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public String name;
	@ProtoField(tag=3, type=Message.Datatype.STRING)
	public String userId;
	@ProtoField(tag=4, type=Message.Datatype.STRING)
	public String fee;
	@ProtoField(tag=5, type=Message.Datatype.STRING)
	public String logDate;
	@ProtoField(tag=6, type=Message.Datatype.STRING)
	public String alipayAccount;

	public SeedLogItem() {
		super();
	}

	/**
	 * With a null source every field stays null; otherwise the six String references are copied,
	 * and since Strings are immutable the copy does not change with the source.
	 */
	public SeedLogItem( SeedLogItem seedlogitem) {
		super(seedlogitem);
		if (seedlogitem != null)
		{
			this.logo = seedlogitem.logo;
			this.name = seedlogitem.name;
			this.userId = seedlogitem.userId;
			this.fee = seedlogitem.fee;
			this.logDate = seedlogitem.logDate;
			this.alipayAccount = seedlogitem.alipayAccount;
		}
	}

	@Override
	public final boolean equals(Object seedlogitem) {
		boolean boolean_seedlogitem;
		// Identity short-cut first; a null or foreign-typed argument then fails the instanceof
		// test and yields false.
		if (seedlogitem == this) {
			boolean_seedlogitem = true;
		} else if (!(seedlogitem instanceof SeedLogItem)) {
			boolean_seedlogitem = false;
		} else {
			SeedLogItem equalDefaultSeedLogItem = (SeedLogItem) seedlogitem;
			if ((equals(this.logo, equalDefaultSeedLogItem.logo)) && (equals(this.name, equalDefaultSeedLogItem.name)) && (equals(this.userId, equalDefaultSeedLogItem.userId)) && (equals(this.fee, equalDefaultSeedLogItem.fee)) && (equals(this.logDate, equalDefaultSeedLogItem.logDate)) && (equals(this.alipayAccount, equalDefaultSeedLogItem.alipayAccount))) {
				boolean_seedlogitem = true;
			} else {
				boolean_seedlogitem = false;
			}
		}
		return boolean_seedlogitem;
	}


	/**
	 * Sets the one field named by tag s to object and returns this, so calls can be chained; an
	 * unknown tag leaves the item unchanged, and a non-String value throws ClassCastException.
	 */
	public final SeedLogItem fillTagValue(int s, Object object) {
		SeedLogItem result = this;
		switch (s) {
			case TAG_LOGO:
				result.logo = ((String) object);
				break;
			case TAG_NAME:
				result.name = ((String) object);
				break;
			case TAG_USERID:
				result.userId = ((String) object);
				break;
			case TAG_FEE:
				result.fee = ((String) object);
				break;
			case TAG_LOGDATE:
				result.logDate = ((String) object);
				break;
			case TAG_ALIPAYACCOUNT:
				result.alipayAccount = ((String) object);
				break;
		}
		return result;
	}


	@Override
	public final int hashCode() {
		int hashcode = this.hashCode;
		// Zero means not yet computed, so an item whose fields all hash to zero, such as one with
		// every field null, is recomputed on each call.
		if (hashcode == 0) {
			hashcode = (this.logo != null ? this.logo.hashCode() : 0);
			hashcode = hashcode * 37 + (this.name != null ? this.name.hashCode() : 0);
			hashcode = hashcode * 37 + (this.userId != null ? this.userId.hashCode() : 0);
			hashcode = hashcode * 37 + (this.fee != null ? this.fee.hashCode() : 0);
			hashcode = hashcode * 37 + (this.logDate != null ? this.logDate.hashCode() : 0);
			hashcode = hashcode * 37 + (this.alipayAccount != null ? this.alipayAccount.hashCode() : 0);
			this.hashCode = hashcode;
		}
		return hashcode;
	}


}
