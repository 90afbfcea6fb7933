/*
 * Protobuf message form of a journal entry: two INT64 fields (index and finishedTime) and six
 * string fields under tags 6 to 13, matching the TAG_ constants. Instances start empty and are
 * filled one tag at a time with fillTagValue, or are copied field by field from another instance.
 * equals and hashCode both walk all eight fields in tag order.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JournalModelPB extends Message {
	public static final Long DEFAULT_INDEX = 0l;
	public static final String DEFAULT_JOURNALID = "";
	public static final String DEFAULT_TITLE = "";
	public static final String DEFAULT_PICID = "";
	public static final String DEFAULT_THUMBNAILID = "";
	public static final Long DEFAULT_FINISHEDTIME = 0l;
	public static final String DEFAULT_DATATYPE = "";
	public static final String DEFAULT_TRIPTYPE = "";
	public static final int TAG_INDEX = 6;
	public static final int TAG_JOURNALID = 7;
	public static final int TAG_TITLE = 8;
	public static final int TAG_PICID = 9;
	public static final int TAG_THUMBNAILID = 10;
	public static final int TAG_FINISHEDTIME = 11;
	public static final int TAG_DATATYPE = 12;
	public static final int TAG_TRIPTYPE = 13;

	/**
	 * Every field starts null rather than at its DEFAULT_ value, and stays null until the copy
	 * constructor or fillTagValue sets it.
	 */
	@ProtoField(tag = 6, type = Message.Datatype.INT64)
	public Long index;
	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public String journalId;
	@ProtoField(tag = 8, type = Message.Datatype.STRING)
	public String title;
	@ProtoField(tag = 9, type = Message.Datatype.STRING)
	public String picId;
	@ProtoField(tag = 10, type = Message.Datatype.STRING)
	public String thumbnailId;
	@ProtoField(tag = 11, type = Message.Datatype.INT64)
	public Long finishedTime;
	@ProtoField(tag = 12, type = Message.Datatype.STRING)
	public String dataType;
	@ProtoField(tag = 13, type = Message.Datatype.STRING)
	public String tripType;

	public JournalModelPB() {
	}

	/**
	 * The null check guards only the field copies. The Long and String values are shared with src,
	 * and both types are immutable.
	 */
	public JournalModelPB(JournalModelPB src) {
		super(src);
		if (null != src) {
			this.index = src.index;
			this.journalId = src.journalId;
			this.title = src.title;
			this.picId = src.picId;
			this.thumbnailId = src.thumbnailId;
			this.finishedTime = src.finishedTime;
			this.dataType = src.dataType;
			this.tripType = src.tripType;
		}
	}

	/**
	 * Tags 6 and 11 cast to Long and the rest to String. Passing an Integer for tag 6 throws
	 * ClassCastException because a boxed Integer is not a Long. Unknown tags do nothing.
	 */
	public final JournalModelPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 6:
			index = (Long) value;
			break;
		case 7:
			journalId = (String) value;
			break;
		case 8:
			title = (String) value;
			break;
		case 9:
			picId = (String) value;
			break;
		case 10:
			thumbnailId = (String) value;
			break;
		case 11:
			finishedTime = (Long) value;
			break;
		case 12:
			dataType = (String) value;
			break;
		case 13:
			tripType = (String) value;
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
		if (!(obj instanceof JournalModelPB)) {
			return false;
		}
		JournalModelPB journalModel = (JournalModelPB) obj;
		// Stops at the first field that differs, checking in tag order from index to tripType.
		return (equals(index, journalModel.index)
				&& equals(journalId, journalModel.journalId)
				&& equals(title, journalModel.title)
				&& equals(picId, journalModel.picId)
				&& equals(thumbnailId, journalModel.thumbnailId)
				&& equals(finishedTime, journalModel.finishedTime)
				&& equals(dataType, journalModel.dataType) && equals(tripType,
					journalModel.tripType));
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Each later field multiplies the running total by 37. Index's hash therefore ends up
			// scaled by 37 to the seventh power in int arithmetic, which wraps silently on
			// overflow.
			result = (null != index ? index.hashCode() : 0);
			result = result * 37
					+ (null != journalId ? journalId.hashCode() : 0);
			result = result * 37 + (null != title ? title.hashCode() : 0);
			result = result * 37 + (null != picId ? picId.hashCode() : 0);
			result = result * 37
					+ (null != thumbnailId ? thumbnailId.hashCode() : 0);
			result = result * 37
					+ (null != finishedTime ? finishedTime.hashCode() : 0);
			result = result * 37 + (null != dataType ? dataType.hashCode() : 0);
			result = result * 37 + (null != tripType ? tripType.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
