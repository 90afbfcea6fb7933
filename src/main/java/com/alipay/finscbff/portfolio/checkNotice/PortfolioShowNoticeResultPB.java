/*
 * Holds the reply of the show-notice check as a Wire protobuf message, with two boolean flags for
 * success and display and four text fields for the title, the close button and the first and
 * second no-message texts. Values enter through the copy constructor or one tag at a time through
 * fillTagValue, whose TAG_ constants must match the @ProtoField tags. equals compares all six
 * fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.finscbff.portfolio.checkNotice;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 *是否显示接口response
 */
public final class PortfolioShowNoticeResultPB extends Message {

	/**
	 * These defaults are never assigned to the fields here, so a field that was never set reads as
	 * null rather than false or an empty string.
	 */
	public static final Boolean DEFAULT_SUCCESS = false;
	public static final Boolean DEFAULT_SHOW = false;
	public static final String DEFAULT_TITLE = "";
	public static final String DEFAULT_CLOSETITLE = "";
	public static final String DEFAULT_NOPUSHTITLE = "";
	public static final String DEFAULT_SECONDNOPUSHTITLE = "";

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_SHOW = 2;
	public static final int TAG_TITLE = 3;
	public static final int TAG_CLOSETITLE = 4;
	public static final int TAG_NOPUSHTITLE = 5;
	public static final int TAG_SECONDNOPUSHTITLE = 6;

	/**
	 * 是否成功
	 */
	@ProtoField(tag = 1, type = Datatype.BOOL)
	public Boolean success;

	/**
	 * 是否展示
	 */
	@ProtoField(tag = 2, type = Datatype.BOOL)
	public Boolean show;

	/**
	 * 标题
	 */
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String title;

	/**
	 * 关闭按钮
	 */
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String closeTitle;

	/**
	 * 暂未收到消息文案
	 */
	@ProtoField(tag = 5, type = Datatype.STRING)
	public String noPushTitle;

	/**
	 * 第二次暂未收到消息文案
	 */
	@ProtoField(tag = 6, type = Datatype.STRING)
	public String secondNoPushTitle;

	public PortfolioShowNoticeResultPB() {
		super();
	}

	public PortfolioShowNoticeResultPB(PortfolioShowNoticeResultPB portfolioShowNoticeResultPB) {
		super(portfolioShowNoticeResultPB);
		// A null source leaves every field null instead of throwing.
		if (portfolioShowNoticeResultPB == null) return;
		this.success = portfolioShowNoticeResultPB.success;
		this.show = portfolioShowNoticeResultPB.show;
		this.title = portfolioShowNoticeResultPB.title;
		this.closeTitle = portfolioShowNoticeResultPB.closeTitle;
		this.noPushTitle = portfolioShowNoticeResultPB.noPushTitle;
		this.secondNoPushTitle = portfolioShowNoticeResultPB.secondNoPushTitle;
	}

        @Override
	public final boolean equals(Object obj) {
		// Each field adds 0 when equal and 1 when not, and result is multiplied by 37 before every
		// later field, so result stays 0 only if all six match. If only title differs, result is 1
		// after that step and 37³ = 50653 at the end. The largest possible sum stays far below int
		// overflow, so a mismatch can never wrap back to 0.
		int result = 0;
		if (obj == this) return true;
		if (!(obj instanceof PortfolioShowNoticeResultPB)) return false;
		PortfolioShowNoticeResultPB portfolioShowNoticeResultPB = (PortfolioShowNoticeResultPB) obj;
		result = result * 37 + (equals(success, portfolioShowNoticeResultPB.success)?0:1);
		result = result * 37 + (equals(show, portfolioShowNoticeResultPB.show)?0:1);
		result = result * 37 + (equals(title, portfolioShowNoticeResultPB.title)?0:1);
		result = result * 37 + (equals(closeTitle, portfolioShowNoticeResultPB.closeTitle)?0:1);
		result = result * 37 + (equals(noPushTitle, portfolioShowNoticeResultPB.noPushTitle)?0:1);
		result = result * 37 + (equals(secondNoPushTitle, portfolioShowNoticeResultPB.secondNoPushTitle)?0:1);
		return result == 0;
	}

	/**
	 * Sets the field for a tag and returns this so calls can be chained. An unknown tag is
	 * ignored, a null value clears the field, and a value of the wrong type throws
	 * ClassCastException.
	 */
	public final PortfolioShowNoticeResultPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_SUCCESS:
				success = (Boolean)value;
				break;
			case TAG_SHOW:
				show = (Boolean)value;
				break;
			case TAG_TITLE:
				title = (String)value;
				break;
			case TAG_CLOSETITLE:
				closeTitle = (String)value;
				break;
			case TAG_NOPUSHTITLE:
				noPushTitle = (String)value;
				break;
			case TAG_SECONDNOPUSHTITLE:
				secondNoPushTitle = (String)value;
				break;
		}
		return this;
	}

        @Override
	public final int hashCode() {
		// The hash is built once and stored in the inherited field, where 0 means not yet
		// computed, so set all fields before the first call because later writes do not refresh
		// it. A hash that really is 0 is recomputed on every call.
		int result = hashCode;
		if (result == 0) {
			result = 0;
			result = result * 37 + ((success != null ? success.hashCode() : 0));
			result = result * 37 + ((show != null ? show.hashCode() : 0));
			result = result * 37 + ((title != null ? title.hashCode() : 0));
			result = result * 37 + ((closeTitle != null ? closeTitle.hashCode() : 0));
			result = result * 37 + ((noPushTitle != null ? noPushTitle.hashCode() : 0));
			result = result * 37 + ((secondNoPushTitle != null ? secondNoPushTitle.hashCode() : 0));
			hashCode = result;
		}
		return result;
	}

}
