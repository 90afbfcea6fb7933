/*
 * Carries the subscribe request as a Wire protobuf message with a source string and a subscribe
 * flag, both of which may be null. Values enter through the copy constructor or fillTagValue, with
 * TAG_SOURCE and TAG_SUBSCRIBE matching the @ProtoField tags. equals and hashCode cover both
 * fields in tag order.
 */
package com.alipay.finscbff.portfolio.checkNotice;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 *订阅接口request
 */
public final class PortfolioSubscriptionRequestPB extends Message {

	public static final String DEFAULT_SOURCE = "";
	/**
	 * The defaults are not assigned to the fields, so an unset subscribe reads as null, not false.
	 */
	public static final Boolean DEFAULT_SUBSCRIBE = false;

	public static final int TAG_SOURCE = 1;
	public static final int TAG_SUBSCRIBE = 2;

	/**
	 * 来源
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String source;

	/**
	 * 是否订阅
	 */
	@ProtoField(tag = 2, type = Datatype.BOOL)
	public Boolean subscribe;

	public PortfolioSubscriptionRequestPB() {
		super();
	}

	public PortfolioSubscriptionRequestPB(PortfolioSubscriptionRequestPB portfolioSubscriptionRequestPB) {
		super(portfolioSubscriptionRequestPB);
		if (portfolioSubscriptionRequestPB == null) return;
		this.source = portfolioSubscriptionRequestPB.source;
		this.subscribe = portfolioSubscriptionRequestPB.subscribe;
	}

        @Override
	public final boolean equals(Object obj) {
		int result = 0;
		if (obj == this) return true;
		if (!(obj instanceof PortfolioSubscriptionRequestPB)) return false;
		PortfolioSubscriptionRequestPB portfolioSubscriptionRequestPB = (PortfolioSubscriptionRequestPB) obj;
		result = result * 37 + (equals(source, portfolioSubscriptionRequestPB.source)?0:1);
		result = result * 37 + (equals(subscribe, portfolioSubscriptionRequestPB.subscribe)?0:1);
		return result == 0;
	}

	/**
	 * An unknown tag changes nothing, and a value of the wrong type fails at the cast.
	 */
	public final PortfolioSubscriptionRequestPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_SOURCE:
				source = (String)value;
				break;
			case TAG_SUBSCRIBE:
				subscribe = (Boolean)value;
				break;
		}
		return this;
	}

        @Override
	public final int hashCode() {
		// The hash is cached after the first nonzero result. For example, source null and
		// subscribe true give 0·37 + 0 = 0, then 0·37 + Boolean.TRUE.hashCode() = 1231.
		int result = hashCode;
		if (result == 0) {
			result = 0;
			result = result * 37 + ((source != null ? source.hashCode() : 0));
			result = result * 37 + ((subscribe != null ? subscribe.hashCode() : 0));
			hashCode = result;
		}
		return result;
	}

}
