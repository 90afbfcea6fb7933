/*
 * Wire protobuf message for one bound or under-review account entry, with nine optional string
 * fields numbered by the tags in their ProtoField annotations. Decoding fills it through
 * fillTagValue, keyed by the TAG_ constants, and the copy constructor duplicates another instance.
 * equals and hashCode both cover every field, so entries behave as values in lists and sets.
 */
package com.alipay.mobile.stocktrade.rpc.stock.bind;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BindItem extends Message {

	@ProtoField(tag = 1, type = Datatype.STRING)
	public String instId;
	 /** 绑定组织名称*/ 
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String name;
	 /** 绑定组织全称*/ 
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String fullName;
	 /** 绑定组织描述*/ 
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String describe;
	 /** 绑定账户LOGO*/ 
	@ProtoField(tag = 5, type = Datatype.STRING)
	public String logo;
	 /** 绑定账户*/ 
	@ProtoField(tag = 6, type = Datatype.STRING)
	public String logonAccount;
	@ProtoField(tag = 7, type = Datatype.STRING)
	public String origin;
	 /** 为"false"时该账户不可用*/ 
	@ProtoField(tag = 8, type = Datatype.STRING)
	public String enable;
	@ProtoField(tag = 9, type = Datatype.STRING)
	public String enableDesc;

	public BindItem() {
	}

	/**
	 * Copies each field reference from the given instance; a null argument still reaches the
	 * superclass constructor and then leaves every field null.
	 */
	public BindItem(BindItem builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		instId = builder.instId;
		name = builder.name;
		fullName = builder.fullName;
		describe = builder.describe;
		logo = builder.logo;
		logonAccount = builder.logonAccount;
		origin = builder.origin;
		enable = builder.enable;
		enableDesc = builder.enableDesc;
	}



	/**
	 * Field-by-field comparison through the inherited two-argument equals helper; null or an
	 * instance of any other class is unequal.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof BindItem))
			return false;
		BindItem o2 = (BindItem)o;
		return (equals(instId, o2.instId)
				&& equals(name, o2.name)
				&& equals(fullName, o2.fullName)
				&& equals(describe, o2.describe)
				&& equals(logo, o2.logo)
				&& equals(logonAccount, o2.logonAccount)
				&& equals(origin, o2.origin)
				&& equals(enable, o2.enable)
				&& equals(enableDesc, o2.enableDesc));
	}



	/**
	 * Stores value into the field chosen by tag and returns this so calls can be chained; an
	 * unknown tag is ignored, and a value that is not a String throws ClassCastException.
	 */
	public final BindItem fillTagValue(int tag, Object value) {
		switch(tag) {
		case TAG_INSTID:
			instId = (String)value;
			break;
		case TAG_NAME:
			name = (String)value;
			break;
		case TAG_FULLNAME:
			fullName = (String)value;
			break;
		case TAG_DESCRIBE:
			describe = (String)value;
			break;
		case TAG_LOGO:
			logo = (String)value;
			break;
		case TAG_LOGONACCOUNT:
			logonAccount = (String)value;
			break;
		case TAG_ORIGIN:
			origin = (String)value;
			break;
		case TAG_ENABLE:
			enable = (String)value;
			break;
		case TAG_ENABLEDESC:
			enableDesc = (String)value;
			break;
		}
		return this;
	}



	/**
	 * Caches the result in the inherited hashCode field, with 0 meaning not yet computed, so the
	 * public fields must not change after the first call or the cached value goes stale; a result
	 * that happens to be 0 is recomputed on every call.
	 */
	@Override
	public final int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Seeds with instId and multiplies by 37 before adding each later field, nulls
			// counting 0; for example, with only name set the result is name.hashCode() times 37
			// to the seventh power, with int overflow wrapping.
			result = (instId != null) ? instId.hashCode() : 0;
			result = result * 37 + ((name != null) ? name.hashCode() : 0);
			result = result * 37 + ((fullName != null) ? fullName.hashCode() : 0);
			result = result * 37 + ((describe != null) ? describe.hashCode() : 0);
			result = result * 37 + ((logo != null) ? logo.hashCode() : 0);
			result = result * 37 + ((logonAccount != null) ? logonAccount.hashCode() : 0);
			result = result * 37 + ((origin != null) ? origin.hashCode() : 0);
			result = result * 37 + ((enable != null) ? enable.hashCode() : 0);
			result = result * 37 + ((enableDesc != null) ? enableDesc.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
	public static final String DEFAULT_INSTID = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_FULLNAME = "";
	public static final String DEFAULT_DESCRIBE = "";
	public static final String DEFAULT_LOGO = "";
	public static final String DEFAULT_LOGONACCOUNT = "";
	public static final String DEFAULT_ORIGIN = "";
	public static final String DEFAULT_ENABLE = "";
	public static final String DEFAULT_ENABLEDESC = "";
	/**
	 * Each TAG_ value must equal the tag in the matching ProtoField annotation, since fillTagValue
	 * dispatches on these constants.
	 */
	public static final int TAG_INSTID = 1;
	public static final int TAG_NAME = 2;
	public static final int TAG_FULLNAME = 3;
	public static final int TAG_DESCRIBE = 4;
	public static final int TAG_LOGO = 5;
	public static final int TAG_LOGONACCOUNT = 6;
	public static final int TAG_ORIGIN = 7;
	public static final int TAG_ENABLE = 8;
	public static final int TAG_ENABLEDESC = 9;


}
