/*
 * Groups props under a type code and a type name, with the PropModelPB items as repeated tag 8.
 * The message is copied or filled per tag, then compared and hashed over all three fields, with
 * the hash cached in the Message base field.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/*
 * 道具类型组件
 */
public final class PropGroupModelPB extends Message {
	public static final String DEFAULT_PROPTYPE = "";
	public static final String DEFAULT_PROPTYPENAME = "";
	public static final List<PropModelPB> DEFAULT_PROPITEMLIST = Collections
			.emptyList();
	public static final int TAG_PROPTYPE = 6;
	public static final int TAG_PROPTYPENAME = 7;
	public static final int TAG_PROPITEMLIST = 8;

	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String propType;
	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public String propTypeName;
	@ProtoField(tag = 8, label = Message.Label.REPEATED)
	public List<PropModelPB> propItemList;

	public PropGroupModelPB() {
	}

	public PropGroupModelPB(PropGroupModelPB src) {
		super(src);
		if (null != src) {
			this.propType = src.propType;
			this.propTypeName = src.propTypeName;
			// The list goes through the base copyOf helper rather than plain assignment.
			this.propItemList = copyOf(src.propItemList);
		}
	}

	public final PropGroupModelPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 6:
			propType = (String) value;
			break;
		case 7:
			propTypeName = (String) value;
			break;
		case 8:
			// The cast is unchecked, so the list's elements are not verified to be PropModelPB
			// here.
			propItemList = immutableCopyOf((List<PropModelPB>) value);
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
		if (!(obj instanceof PropGroupModelPB)) {
			return false;
		}
		PropGroupModelPB propGroupModel = (PropGroupModelPB) obj;
		return (equals(propType, propGroupModel.propType)
				&& equals(propTypeName, propGroupModel.propTypeName) && equals(
				propItemList, propGroupModel.propItemList));
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = (null != propType ? propType.hashCode() : 0);
			result = result * 37
					+ (null != propTypeName ? propTypeName.hashCode() : 0);
			// A null list adds 1, matching an empty list's hashCode. Example: propType "a" with
			// the other fields null gives 97, then 97*37 + 0 = 3589, then 3589*37 + 1 = 132794.
			result = result * 37 + (null != propItemList ? propItemList
					.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}
}
