/*
 * Reports the result of one add as a Wire protobuf message: a success flag, a nested
 * GroupKeyInfoPB key and a failure message. Fields enter through the copy constructor or
 * fillTagValue by tag. equals and hashCode include the nested key, so they rely on
 * GroupKeyInfoPB's own equals and hashCode.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class AddDetailPB extends Message {

	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_MESSAGE = "";

	/**
	 * Unlike the other two fields, the nested watchlistKey has no DEFAULT_ constant and stays null
	 * until it is set.
	 */
	public static final int TAG_SUCCESS = 1;
	public static final int TAG_WATCHLISTKEY = 2;
	public static final int TAG_MESSAGE = 3;

	/**
	 * 是否添加成功
	 */
	@ProtoField(tag = 1, type = Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 2)
	public GroupKeyInfoPB watchlistKey;

	/**
	 * 增加失败原因
	 */
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String message;

	public AddDetailPB() {
		super();
	}

	public AddDetailPB(AddDetailPB addDetailPB) {
		super(addDetailPB);
		if (addDetailPB == null) return;
		this.success = addDetailPB.success;
		// The nested key is shared by reference, so changes made to it through either object show
		// in both.
		this.watchlistKey = addDetailPB.watchlistKey;
		this.message = addDetailPB.message;
	}

        @Override
	public final boolean equals(Object obj) {
		int result = 0;
		if (obj == this) return true;
		if (!(obj instanceof AddDetailPB)) return false;
		AddDetailPB addDetailPB = (AddDetailPB) obj;
		result = result * 37 + (equals(success, addDetailPB.success)?0:1);
		result = result * 37 + (equals(watchlistKey, addDetailPB.watchlistKey)?0:1);
		result = result * 37 + (equals(message, addDetailPB.message)?0:1);
		return result == 0;
	}

	public final AddDetailPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_SUCCESS:
				success = (Boolean)value;
				break;
			case TAG_WATCHLISTKEY:
				// A value that is not a GroupKeyInfoPB throws ClassCastException here, and null
				// clears the key.
				watchlistKey = (GroupKeyInfoPB)value;
				break;
			case TAG_MESSAGE:
				message = (String)value;
				break;
		}
		return this;
	}

        @Override
	public final int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = 0;
			result = result * 37 + ((success != null ? success.hashCode() : 0));
			result = result * 37 + ((watchlistKey != null ? watchlistKey.hashCode() : 0));
			result = result * 37 + ((message != null ? message.hashCode() : 0));
			hashCode = result;
		}
		return result;
	}

}
