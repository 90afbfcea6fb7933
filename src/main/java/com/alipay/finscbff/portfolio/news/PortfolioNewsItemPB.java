/*
 * Carries one news entry as a Wire protobuf message with a title, a source and a link string. It
 * is filled through the copy constructor or fillTagValue, with the TAG_ constants matching the
 * @ProtoField tags. Its equals and hashCode run over the three fields in tag order.
 */
package com.alipay.finscbff.portfolio.news;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PortfolioNewsItemPB extends Message {

	public static final String DEFAULT_TITLE = "";
	public static final String DEFAULT_SOURCE = "";
	public static final String DEFAULT_SCHEMA = "";

	public static final int TAG_TITLE = 1;
	public static final int TAG_SOURCE = 2;
	public static final int TAG_SCHEMA = 3;

	/**
	 * 标题
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String title;

	/**
	 * 来源
	 */
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String source;

	/**
	 * 链接地址
	 */
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String schema;

	public PortfolioNewsItemPB() {
		super();
	}

	public PortfolioNewsItemPB(PortfolioNewsItemPB portfolioNewsItemPB) {
		super(portfolioNewsItemPB);
		// Copying from null leaves all three strings null.
		if (portfolioNewsItemPB == null) return;
		this.title = portfolioNewsItemPB.title;
		this.source = portfolioNewsItemPB.source;
		this.schema = portfolioNewsItemPB.schema;
	}

        @Override
	public final boolean equals(Object obj) {
		// Each mismatch adds 1, and result is multiplied by 37 for every later field, so a
		// differing title alone ends at 37² = 1369 and equals returns false.
		int result = 0;
		if (obj == this) return true;
		if (!(obj instanceof PortfolioNewsItemPB)) return false;
		PortfolioNewsItemPB portfolioNewsItemPB = (PortfolioNewsItemPB) obj;
		result = result * 37 + (equals(title, portfolioNewsItemPB.title)?0:1);
		result = result * 37 + (equals(source, portfolioNewsItemPB.source)?0:1);
		result = result * 37 + (equals(schema, portfolioNewsItemPB.schema)?0:1);
		return result == 0;
	}

	/**
	 * Casts each value to String. An unknown tag changes nothing, and null clears the field.
	 */
	public final PortfolioNewsItemPB fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_TITLE:
				title = (String)value;
				break;
			case TAG_SOURCE:
				source = (String)value;
				break;
			case TAG_SCHEMA:
				schema = (String)value;
				break;
		}
		return this;
	}

        @Override
	public final int hashCode() {
		// The hash is cached after the first nonzero result, so set title, source and schema
		// before hashing.
		int result = hashCode;
		if (result == 0) {
			result = 0;
			result = result * 37 + ((title != null ? title.hashCode() : 0));
			result = result * 37 + ((source != null ? source.hashCode() : 0));
			result = result * 37 + ((schema != null ? schema.hashCode() : 0));
			hashCode = result;
		}
		return result;
	}

}
