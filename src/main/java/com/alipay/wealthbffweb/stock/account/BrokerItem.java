/*
 * Represents one broker entry as a Wire protobuf message with ten optional fields, tagged 1 to 10.
 * Most are strings; clickable is a boolean and agreement is a nested AgreementItem message.
 * fillTagValue assigns one field per decoded tag. The copy constructor, equals and hashCode all
 * follow tag order, ending with status. hashCode folds each field's hash, including the nested
 * agreement's own hash, and caches the total in the hash field inherited from Message.
 */
package com.alipay.wealthbffweb.stock.account;

import com.alipay.wealthbffweb.stock.profile.AgreementItem;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BrokerItem extends Message {
	public static final String DEFAULT_DESCRIBE = "";
	public static final String DEFAULT_FULLNAME = "";
	public static final String DEFAULT_INSTID = "";
	public static final String DEFAULT_LOGO = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_ORIGIN = "";
	public static final String DEFAULT_STATUS = "";
	public static final String DEFAULT_TIPS = "";
	/**
	 * Tag numbers follow the logical order instId through status, not the alphabetical order of
	 * these constants, and fillTagValue relies on the same literal numbers.
	 */
	public static final int TAG_AGREEMENT = 9;
	public static final int TAG_CLICKABLE = 7;
	public static final int TAG_DESCRIBE = 4;
	public static final int TAG_FULLNAME = 3;
	public static final int TAG_INSTID = 1;
	public static final int TAG_LOGO = 5;
	public static final int TAG_NAME = 2;
	public static final int TAG_ORIGIN = 6;
	public static final int TAG_STATUS = 10;
	public static final int TAG_TIPS = 8;
	public static final Boolean DEFAULT_CLICKABLE = Boolean.valueOf(false);

	@ProtoField(tag = 7, type = Datatype.BOOL)
	public Boolean clickable;
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String describe;
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String fullName;
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String instId;
	@ProtoField(tag = 5, type = Datatype.STRING)
	public String logo;
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String name;
	@ProtoField(tag = 6, type = Datatype.STRING)
	public String origin;
	@ProtoField(tag = 10, type = Datatype.STRING)
	public String status;
	@ProtoField(tag = 8, type = Datatype.STRING)
	public String tips;
	/**
	 * The tag has no Datatype, so the field is typed by its Java class, AgreementItem, as an
	 * embedded message.
	 */
	@ProtoField(tag = 9)
	public AgreementItem agreement;

	public BrokerItem() {
	}

	/**
	 * Returns an all-null item for a null source. Otherwise it copies references, so the copy and
	 * the source share the same AgreementItem instance and not a duplicate of it.
	 */
	public BrokerItem(BrokerItem brokerItem) {
		super(brokerItem);
		if (brokerItem != null) {
			this.instId = brokerItem.instId;
			this.name = brokerItem.name;
			this.fullName = brokerItem.fullName;
			this.describe = brokerItem.describe;
			this.logo = brokerItem.logo;
			this.origin = brokerItem.origin;
			this.clickable = brokerItem.clickable;
			this.tips = brokerItem.tips;
			this.agreement = brokerItem.agreement;
			this.status = brokerItem.status;
		}
	}

	/**
	 * Casts value to the target field's type and returns this for chaining. Tag 9 expects an
	 * AgreementItem, tag 7 a Boolean and the rest a String. Unknown tags are skipped.
	 */
	public final BrokerItem fillTagValue(int tag, Object value) {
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
				this.origin = (String) value;
				break;
			case 7:
				this.clickable = (Boolean) value;
				break;
			case 8:
				this.tips = (String) value;
				break;
			case 9:
				this.agreement = (AgreementItem) value;
				break;
			case 10:
				this.status = (String) value;
				break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof BrokerItem)) {
			return false;
		}
		BrokerItem brokerItem = (BrokerItem) obj;
		// Comparing agreement compares the nested message, so two items with different
		// AgreementItem instances are still equal if those instances are equal.
		return equals(this.instId, brokerItem.instId) && equals(this.name, brokerItem.name) && equals(this.fullName, brokerItem.fullName) && equals(this.describe, brokerItem.describe) && equals(this.logo, brokerItem.logo) && equals(this.origin, brokerItem.origin) && equals(this.clickable, brokerItem.clickable) && equals(this.tips, brokerItem.tips) && equals(this.agreement, brokerItem.agreement) && equals(this.status, brokerItem.status);
	}

	@Override
	public final int hashCode() {
		int i = 0;
		int i2 = this.hashCode;
		if (i2 != 0) {
			return i2;
		}
		int hashCode = (this.instId != null ? this.instId.hashCode() : 0) * 37;
		i2 = (this.name != null ? this.name.hashCode() : 0) + hashCode;
		hashCode = ((this.fullName != null ? this.fullName.hashCode() : 0) + (i2 * 37)) * 37;
		i2 = (this.describe != null ? this.describe.hashCode() : 0) + hashCode;
		hashCode = ((this.logo != null ? this.logo.hashCode() : 0) + (i2 * 37)) * 37;
		i2 = (this.origin != null ? this.origin.hashCode() : 0) + hashCode;
		hashCode = ((this.clickable != null ? this.clickable.hashCode() : 0) + (i2 * 37)) * 37;
		i2 = (this.tips != null ? this.tips.hashCode() : 0) + hashCode;
		// The nested agreement contributes its own hashCode, so an agreement that changes after
		// this item's hash is cached will not change this item's hash.
		hashCode = ((this.agreement != null ? this.agreement.hashCode() : 0) + (i2 * 37)) * 37;
		if (this.status != null) {
			i = this.status.hashCode();
		}
		// Status, tag 10, is added last without a further multiply by 37, matching the final step
		// of the other messages.
		hashCode += i;
		this.hashCode = hashCode;
		return hashCode;
	}
}
