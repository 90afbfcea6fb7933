/*
 * Describes one bound account entry as a Wire protobuf message made of nine optional string
 * fields, tagged 1 to 9. fillTagValue fills one field per call during decoding. equals and
 * hashCode compare and fold the fields in tag order, and hashCode stores its result in the hash
 * field inherited from Message. The copy constructor copies the source's references field by
 * field. BindQueryResponse holds lists of these entries.
 */
package com.alipay.wealthbffweb.stock.account;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BindItem extends Message {
	/**
	 * The shown code never applies these defaults, so an absent field reads as null, not as an
	 * empty string.
	 */
	public static final String DEFAULT_DESCRIBE = "";
	public static final String DEFAULT_ENABLE = "";
	public static final String DEFAULT_ENABLEDESC = "";
	public static final String DEFAULT_FULLNAME = "";
	public static final String DEFAULT_INSTID = "";
	public static final String DEFAULT_LOGO = "";
	public static final String DEFAULT_LOGONACCOUNT = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_ORIGIN = "";
	public static final int TAG_DESCRIBE = 4;
	public static final int TAG_ENABLE = 8;
	public static final int TAG_ENABLEDESC = 9;
	public static final int TAG_FULLNAME = 3;
	public static final int TAG_INSTID = 1;
	public static final int TAG_LOGO = 5;
	public static final int TAG_LOGONACCOUNT = 6;
	public static final int TAG_NAME = 2;
	public static final int TAG_ORIGIN = 7;

	/**
	 * Declaration order is alphabetical, but the tag order, instId through enableDesc, is the
	 * order that the copy constructor, fillTagValue, equals and hashCode follow.
	 */
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String describe;
	@ProtoField(tag = 8, type = Datatype.STRING)
	public String enable;
	@ProtoField(tag = 9, type = Datatype.STRING)
	public String enableDesc;
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String fullName;
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String instId;
	@ProtoField(tag = 5, type = Datatype.STRING)
	public String logo;
	@ProtoField(tag = 6, type = Datatype.STRING)
	public String logonAccount;
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String name;
	@ProtoField(tag = 7, type = Datatype.STRING)
	public String origin;

	public BindItem() {
	}

	/**
	 * With a null argument the new item keeps all fields null. Otherwise it shares each String
	 * reference with the source.
	 */
	public BindItem(BindItem bindItem) {
		super(bindItem);
		if (bindItem != null) {
			this.instId = bindItem.instId;
			this.name = bindItem.name;
			this.fullName = bindItem.fullName;
			this.describe = bindItem.describe;
			this.logo = bindItem.logo;
			this.logonAccount = bindItem.logonAccount;
			this.origin = bindItem.origin;
			this.enable = bindItem.enable;
			this.enableDesc = bindItem.enableDesc;
		}
	}

	/**
	 * Stores value in the field whose tag matches, casting it to String, and returns this. An
	 * unknown tag changes nothing, and a value that is not a String throws ClassCastException.
	 */
	public final BindItem fillTagValue(int tag, Object value) {
		switch (tag) {
			case 1:
				this.instId = (String) value;
				break;
			case 2:
				this.name = (String) value;
				break;
			case 3:
				this.fullName = (String) value;
				break;
			case 4:
				this.describe = (String) value;
				break;
			case 5:
				this.logo = (String) value;
				break;
			case 6:
				this.logonAccount = (String) value;
				break;
			case 7:
				this.origin = (String) value;
				break;
			case 8:
				this.enable = (String) value;
				break;
			case 9:
				this.enableDesc = (String) value;
				break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof BindItem)) {
			return false;
		}
		BindItem bindItem = (BindItem) obj;
		return equals(this.instId, bindItem.instId) && equals(this.name, bindItem.name) && equals(this.fullName, bindItem.fullName) && equals(this.describe, bindItem.describe) && equals(this.logo, bindItem.logo) && equals(this.logonAccount, bindItem.logonAccount) && equals(this.origin, bindItem.origin) && equals(this.enable, bindItem.enable) && equals(this.enableDesc, bindItem.enableDesc);
	}

	@Override
	public final int hashCode() {
		int i = 0;
		// A stored value of zero means not yet computed, so an item whose fields are all null
		// recomputes its zero hash on every call.
		int i2 = this.hashCode;
		if (i2 != 0) {
			return i2;
		}
		// Each step multiplies the running total by 37 and adds the next field's hash, with null
		// fields counting as 0. For example, if only instId is set, the result is instId's hash
		// multiplied by 37 eight times.
		int hashCode = (this.instId != null ? this.instId.hashCode() : 0) * 37;
		i2 = (this.name != null ? this.name.hashCode() : 0) + hashCode;
		hashCode = ((this.fullName != null ? this.fullName.hashCode() : 0) + (i2 * 37)) * 37;
		i2 = (this.describe != null ? this.describe.hashCode() : 0) + hashCode;
		hashCode = ((this.logo != null ? this.logo.hashCode() : 0) + (i2 * 37)) * 37;
		i2 = (this.logonAccount != null ? this.logonAccount.hashCode() : 0) + hashCode;
		hashCode = ((this.origin != null ? this.origin.hashCode() : 0) + (i2 * 37)) * 37;
		i2 = (this.enable != null ? this.enable.hashCode() : 0) + hashCode;
		if (this.enableDesc != null) {
			i = this.enableDesc.hashCode();
		}
		hashCode = i + (i2 * 37);
		this.hashCode = hashCode;
		return hashCode;
	}
}
