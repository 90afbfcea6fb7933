/*
 * Holds three nullable Boolean flags for the sign-up, learning and traveling guide pages, each
 * bound to protobuf tag 6, 7 or 8 through Wire's ProtoField annotation. Values arrive through the
 * copy constructor or one tag at a time through fillTagValue. equals and hashCode both cover all
 * three flags, and the hash is cached in the Message base field.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AccountModelPB extends Message {
	public static final Boolean DEFAULT_GUIDESIGNUP = false;
	public static final Boolean DEFAULT_GUIDELEARNING = false;
	public static final Boolean DEFAULT_GUIDETRAVELING = false;
	/**
	 * 签到引导页面
	 */
	public static final int TAG_GUIDESIGNUP = 6;
	/**
	 * 学习引导页面
	 */
	public static final int TAG_GUIDELEARNING = 7;
	/**
	 * 旅行引导页面
	 */
	public static final int TAG_GUIDETRAVELING = 8;
    /**
     * 签到引导页面
     */
	@ProtoField(tag = 6, type = Message.Datatype.BOOL)
	public Boolean guideSignUp;
	/**
	 * 学习引导页面
	 */
	@ProtoField(tag = 7, type = Message.Datatype.BOOL)
	public Boolean guideLearning;
    /**
     * 旅行引导页面
     */
	@ProtoField(tag = 8, type = Message.Datatype.BOOL)
	public Boolean guideTraveling;

	public AccountModelPB() {
	}

	public AccountModelPB(AccountModelPB src) {
		super(src);
		if (null != src) {
			this.guideSignUp = src.guideSignUp;
			this.guideLearning = src.guideLearning;
			this.guideTraveling = src.guideTraveling;
		}
	}

	/**
	 * Casts value to Boolean for tags 6 to 8, so a value of another type throws
	 * ClassCastException. Other tags are ignored, and this is returned so calls can chain.
	 */
	public final AccountModelPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 6:
			guideSignUp = (Boolean) value;
			break;
		case 7:
			guideLearning = (Boolean) value;
			break;
		case 8:
			guideTraveling = (Boolean) value;
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof AccountModelPB)) {
			return false;
		}
		AccountModelPB accountModel = (AccountModelPB) obj;
		return (equals(guideSignUp, accountModel.guideSignUp)
				&& equals(guideLearning, accountModel.guideLearning) && equals(
					guideTraveling, accountModel.guideTraveling));
	}

	@Override
	public final int hashCode() {
		// Zero marks the cache as empty. Example: guideSignUp true and the others null gives 1231,
		// then 1231*37 = 45547, then 45547*37 = 1685239.
		int result = hashCode;
		if (result == 0) {
			result = (null != guideSignUp ? guideSignUp.hashCode() : 0);
			result = result * 37 + (null != guideLearning ? guideLearning.hashCode() : 0);
			result = result * 37 + (null != guideTraveling ? guideTraveling.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
