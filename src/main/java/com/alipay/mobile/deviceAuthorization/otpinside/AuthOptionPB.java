/*
 * Wire message describing one selectable option: a key, display text, a link, and two Boolean
 * flags for default and forced checking, with tags 1 to 5. It offers a copy constructor,
 * field-by-field equality, a cached hash, and fillTagValue for setting a field by tag, in the same
 * shape as the other messages here.
 */
package com.alipay.mobile.deviceAuthorization.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Data model protocol for checkBoxItem.
 */

public final class AuthOptionPB extends Message {

	@ProtoField(tag = 1, type = Datatype.STRING)
	public String optionKey;

	@ProtoField(tag = 2, type = Datatype.STRING)
	public String optionText;

	@ProtoField(tag = 3, type = Datatype.STRING)
	public String link;

	/**
	 * This is a boxed Boolean, so it is null while unset, and the declared default further down is
	 * false.
	 */
	@ProtoField(tag = 4, type = Datatype.BOOL)
	public Boolean defaultChecked;

	@ProtoField(tag = 5, type = Datatype.BOOL)
	public Boolean forceChecked;

	public AuthOptionPB() {
	}

	public AuthOptionPB(AuthOptionPB optionModel) {
		super(optionModel);
		if (optionModel != null) {
			this.optionKey = optionModel.optionKey;
			this.optionText = optionModel.optionText;
			this.link = optionModel.link;
			this.defaultChecked = optionModel.defaultChecked;
			this.forceChecked = optionModel.forceChecked;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AuthOptionPB)) {
			return false;
		}
		AuthOptionPB other = (AuthOptionPB) o;
		return equals(optionKey, other.optionKey)
				&& equals(optionText, other.optionText)
				&& equals(link, other.link)
				&& equals(defaultChecked, other.defaultChecked)
				&& equals(forceChecked, other.forceChecked);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = optionKey != null ? optionKey.hashCode() : 0;
			result = result * 37 + (optionText != null ? optionText.hashCode() : 0);
			result = result * 37 + (link != null ? link.hashCode() : 0);
			// Boolean.hashCode is 1231 for true and 1237 for false, while a null flag contributes
			// 0, so null and false hash differently.
			result = result * 37 + (defaultChecked != null ? defaultChecked.hashCode() : 0);
			result = result * 37 + (forceChecked != null ? forceChecked.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public AuthOptionPB fillTagValue(int tag, Object value) {
		switch(tag){
			case TAG_OPTIONKEY:
				this.optionKey = (String)value;
				break;
			case TAG_OPTIONTEXT:
				this.optionText = (String)value;
				break;
			case TAG_LINK:
				this.link = (String)value;
				break;
			case TAG_DEFAULTCHECKED:
				// The cast needs a Boolean. A primitive boolean passed as Object autoboxes and
				// works, and any other type throws ClassCastException.
				this.defaultChecked = (Boolean)value;
				break;
			case TAG_FORCECHECKED:
				this.forceChecked = (Boolean)value;
				break;
		}
		return this;
	}

	public static final int TAG_OPTIONKEY = 1;
	public static final int TAG_OPTIONTEXT = 2;
	public static final int TAG_LINK = 3;
	public static final int TAG_DEFAULTCHECKED = 4;
	public static final int TAG_FORCECHECKED = 5;

	public static final String DEFAULT_OPTIONKEY = "";
	public static final String DEFAULT_OPTIONTEXT = "";
	public static final String DEFAULT_LINK = "";
	public static final Boolean DEFAULT_DEFAULTCHECKED = false;
	public static final Boolean DEFAULT_FORCECHECKED = false;

}
