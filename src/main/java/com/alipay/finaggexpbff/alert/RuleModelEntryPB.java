/*
 * Wire protobuf message with a single string field, numbered 1, that can be copied, set by number
 * through fillTagValue, compared and hashed.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 接口下发规则实体模型
 */
public final class RuleModelEntryPB extends Message {

	public static final String DEFAULT_TEMPLATEABTEST = "";

	public static final int TAG_TEMPLATEABTEST = 1;

	/**
	 * 触发模板A/BTest（媒介实验）的盒子key
	 */
	@ProtoField(tag = TAG_TEMPLATEABTEST, type = Datatype.STRING)
	public String templateAbTest;

	public RuleModelEntryPB() {
	}

	/**
	 * A null source leaves templateAbTest null.
	 */
	public RuleModelEntryPB(RuleModelEntryPB builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		templateAbTest = builder.templateAbTest;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof RuleModelEntryPB)) {
			return false;
		}
		RuleModelEntryPB o = (RuleModelEntryPB) other;
		return equals(templateAbTest, o.templateAbTest);
	}

	/**
	 * Only field number 1 is recognized; any other number leaves the message unchanged, and the
	 * method still returns this.
	 */
	public final RuleModelEntryPB fillTagValue(final int fieldNumber,
			final Object value) {
		switch (fieldNumber) {
		case TAG_TEMPLATEABTEST:
			templateAbTest = (String) value;
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// The hash is the string's own hash, or 0 when the string is null; a 0 result is never
		// cached, so it is recomputed on every call.
		if (result == 0) {
			result = templateAbTest != null ? templateAbTest.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}
}
