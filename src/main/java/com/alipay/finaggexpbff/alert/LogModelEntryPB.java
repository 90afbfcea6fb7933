/*
 * Holds a Wire protobuf message made of four string fields and two repeated message lists, each
 * bound by @ProtoField to the number in its TAG_ constant. Values come in through the copy
 * constructor or one at a time through fillTagValue, keyed by those numbers. equals and hashCode
 * then compare and hash every field, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LogModelEntryPB extends Message {

	/**
	 * Defaults for absent fields; the two list defaults are shared, immutable empty lists.
	 */
	public static final String DEFAULT_SCM = "";
	public static final List<CardMtrAbTestEntryPB> DEFAULT_MTRABTEST = Collections.emptyList();
	public static final String DEFAULT_TAG = "";
	public static final List<CardScmItemsEntryPB> DEFAULT_SCMITEMS = Collections.emptyList();
	public static final String DEFAULT_ALERTOP = "";
	public static final String DEFAULT_EXT = "";

	/**
	 * These numbers appear in the annotations and also serve as the switch keys in fillTagValue,
	 * so changing one here changes the wire format.
	 */
	public static final int TAG_SCM = 1;
	public static final int TAG_MTRABTEST = 2;
	public static final int TAG_TAG = 3;
	public static final int TAG_SCMITEMS = 4;
	public static final int TAG_ALERTOP = 5;
	public static final int TAG_EXT = 6;

	/**
	 * 运营埋点的scm
	 */
	@ProtoField(tag = TAG_SCM, type = Datatype.STRING)
	public String scm;

	/**
	 * 媒介实验，A/B测
	 */
	@ProtoField(tag = TAG_MTRABTEST, label = Label.REPEATED)
	public List<CardMtrAbTestEntryPB> mtrAbTest;

	/**
	 * 埋点的tag
	 */
	@ProtoField(tag = TAG_TAG, type = Datatype.STRING)
	public String tag;

	/**
	 * 埋点的scmItems
	 */
	@ProtoField(tag = TAG_SCMITEMS, label = Label.REPEATED)
	public List<CardScmItemsEntryPB> scmItems;

	/**
	 * 点击弹窗的运营行为
	 */
	@ProtoField(tag = TAG_ALERTOP, type = Datatype.STRING)
	public String alertOp;

	/**
	 * 预留扩展字段
	 */
	@ProtoField(tag = TAG_EXT, type = Datatype.STRING)
	public String ext;

	public LogModelEntryPB() {
	}

	/**
	 * A null source leaves every field null. Strings are assigned directly, and the two lists go
	 * through copyOf.
	 */
	public LogModelEntryPB(LogModelEntryPB builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		scm = builder.scm;
		mtrAbTest = copyOf(builder.mtrAbTest);
		tag = builder.tag;
		scmItems = copyOf(builder.scmItems);
		alertOp = builder.alertOp;
		ext = builder.ext;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof LogModelEntryPB)) {
			return false;
		}
		LogModelEntryPB o = (LogModelEntryPB) other;
		return equals(scm, o.scm)
				&& equals(mtrAbTest, o.mtrAbTest)
				&& equals(tag, o.tag)
				&& equals(scmItems, o.scmItems)
				&& equals(alertOp, o.alertOp)
				&& equals(ext, o.ext);
	}

	/**
	 * Sets the field whose number matches fieldNumber and returns this, so calls can be chained;
	 * an unknown number is ignored. The value must already have the field's Java type or the cast
	 * throws ClassCastException, and the unchecked list casts do not check element types.
	 */
	public final LogModelEntryPB fillTagValue(final int fieldNumber,
			final Object value) {
		switch (fieldNumber) {
		case TAG_SCM:
			scm = (String) value;
			break;
		case TAG_MTRABTEST:
			mtrAbTest = immutableCopyOf((List<CardMtrAbTestEntryPB>) value);
			break;
		case TAG_TAG:
			tag = (String) value;
			break;
		case TAG_SCMITEMS:
			scmItems = immutableCopyOf((List<CardScmItemsEntryPB>) value);
			break;
		case TAG_ALERTOP:
			alertOp = (String) value;
			break;
		case TAG_EXT:
			ext = (String) value;
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// Zero means no hash is cached yet, so a hash that comes out as 0 is recomputed on every
		// call. A null list adds 1, the same value an empty List hashes to.
		if (result == 0) {
			result = scm != null ? scm.hashCode() : 0;
			result = result * 37 + (mtrAbTest != null ? mtrAbTest.hashCode() : 1);
			result = result * 37 + (tag != null ? tag.hashCode() : 0);
			result = result * 37 + (scmItems != null ? scmItems.hashCode() : 1);
			result = result * 37 + (alertOp != null ? alertOp.hashCode() : 0);
			result = result * 37 + (ext != null ? ext.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
