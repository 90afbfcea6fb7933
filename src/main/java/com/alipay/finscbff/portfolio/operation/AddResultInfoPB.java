/*
 * Sums up a batch add as a Wire protobuf message, with success and failure counts plus a repeated
 * list of AddDetailPB entries. The copy constructor and fillTagValue fill it and pass the list
 * through the Message helpers copyOf and immutableCopyOf instead of assigning it directly. equals
 * and hashCode cover both counts and the list.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AddResultInfoPB extends Message {

	/**
	 * DEFAULT_ADDDETAILS is an empty immutable list, but none of these defaults is assigned here,
	 * so an unset addDetails is null.
	 */
	public static final Integer DEFAULT_SUCCESSNUM = 0;
	public static final Integer DEFAULT_FAILNUM = 0;
	public static final List<AddDetailPB> DEFAULT_ADDDETAILS = Collections.emptyList();

	public static final int TAG_SUCCESSNUM = 1;
	public static final int TAG_FAILNUM = 2;
	public static final int TAG_ADDDETAILS = 3;

	/**
	 * 成功数量
	 */
	@ProtoField(tag = 1, type = Datatype.INT32)
	public Integer successNum;

	/**
	 * 失败数量
	 */
	@ProtoField(tag = 2, type = Datatype.INT32)
	public Integer failNum;

	/**
	 * 操作结果
	 */
	@ProtoField(tag = 3, label = Label.REPEATED)
	public List<AddDetailPB> addDetails;

	public AddResultInfoPB() {
		super();
	}

	public AddResultInfoPB(AddResultInfoPB addResultInfoPB) {
		super(addResultInfoPB);
		if (addResultInfoPB == null) return;
		this.successNum = addResultInfoPB.successNum;
		this.failNum = addResultInfoPB.failNum;
		// Unlike the two counts, the list goes through copyOf instead of plain assignment.
		this.addDetails = copyOf(addResultInfoPB.addDetails);
	}

        @Override
	public final boolean equals(Object obj) {
		int result = 0;
		if (obj == this) return true;
		if (!(obj instanceof AddResultInfoPB)) return false;
		AddResultInfoPB addResultInfoPB = (AddResultInfoPB) obj;
		result = result * 37 + (equals(successNum, addResultInfoPB.successNum)?0:1);
		result = result * 37 + (equals(failNum, addResultInfoPB.failNum)?0:1);
		result = result * 37 + (equals(addDetails, addResultInfoPB.addDetails)?0:1);
		return result == 0;
	}

	public final AddResultInfoPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_SUCCESSNUM:
				successNum = (Integer)value;
				break;
			case TAG_FAILNUM:
				failNum = (Integer)value;
				break;
			case TAG_ADDDETAILS:
				// The incoming list goes through immutableCopyOf before it is stored. A value that
				// is not a List throws ClassCastException, and the unchecked generic cast does not
				// check element types.
				addDetails = immutableCopyOf((List<AddDetailPB>)value);
				break;
		}
		return this;
	}

        @Override
	public final int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = 0;
			result = result * 37 + ((successNum != null ? successNum.hashCode() : 0));
			result = result * 37 + ((failNum != null ? failNum.hashCode() : 0));
			// A null list adds 1 rather than 0, which equals List.hashCode of an empty list, so
			// null and empty hash alike. For example, successNum 2, failNum null and addDetails
			// null give 2, then 74, then 74·37 + 1 = 2739.
			result = result * 37 + ((addDetails != null ? addDetails.hashCode() : 1));
			hashCode = result;
		}
		return result;
	}

}
