/*
 * Describes one shared news item as a Wire protobuf message: its id, title, source, publish
 * timestamp and link. Like the result classes, it has a copy constructor, a fillTagValue setter
 * that works by tag, equals over every field, and a hashCode cached in the inherited hashCode
 * field.
 */
package com.alipay.secuprod.core.model.models.information;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** 个人资讯分享 资讯对象 **/
public final class IndividualShareInfoV50PB extends Message
{

	public static final String DEFAULT_INFOID = "";

	/**
	 * publishDate is a boxed Long, so a missing timestamp stays null unless a caller applies this
	 * default.
	 */
	public static final Long DEFAULT_PUBLISHDATE = Long.valueOf(0L);

	public static final String DEFAULT_TITLE = "";

	public static final String DEFAULT_INFOSRC = "";

	public static final String DEFAULT_URL = "";

	/**
	 * These values must stay equal to the tags in the ProtoField annotations, since fillTagValue
	 * dispatches on them.
	 */
	public static final int TAG_INFOID = 1;
	public static final int TAG_TITLE = 2;
	public static final int TAG_INFOSRC = 3;
	public static final int TAG_PUBLISHDATE = 4;
	public static final int TAG_URL = 5;

	/** 资讯ID*/
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String infoId;

	/** 标题*/
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String title;

	/** 来源 */
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String infoSrc;

	/** 发布时间戳 */
	@ProtoField(tag = 4, type = Message.Datatype.INT64)
	public Long publishDate;

	/** 资讯链接*/
	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String url;

	public IndividualShareInfoV50PB()
	{
	}

	public IndividualShareInfoV50PB(IndividualShareInfoV50PB builder)
	{
		super(builder);
		if (builder != null)
		{
			this.infoId = builder.infoId;
			this.title = builder.title;
			this.infoSrc = builder.infoSrc;
			this.publishDate = builder.publishDate;
			this.url = builder.url;
		}
	}

	@Override
	final public boolean equals(Object obj)
	{
		if (obj == this)
			return true;

		if (!(obj instanceof IndividualShareInfoV50PB))
			return false;

		IndividualShareInfoV50PB other = (IndividualShareInfoV50PB) obj;
		return (equals(this.infoId, other.infoId)) && (equals(this.title, other.title)) && (equals(this.infoSrc, other.infoSrc)) && (equals(this.publishDate, other.publishDate)) && (equals(this.url, other.url));
	}

	final public IndividualShareInfoV50PB fillTagValue(int Tag, Object value)
	{
		switch (Tag)
		{
		// TAG = 1 
		case TAG_INFOID:
			this.infoId = ((String) value);
			break;

		// TAG = 2 
		case TAG_TITLE:
			this.title = ((String) value);
			break;

		// TAG = 3 
		case TAG_INFOSRC:
			this.infoSrc = ((String) value);
			break;

		// TAG = 4 
		case TAG_PUBLISHDATE:
			// The value must be a Long, because an Integer here throws ClassCastException; a null
			// value clears the field.
			this.publishDate = ((Long) value);
			break;

		// TAG = 5 
		case TAG_URL:
			this.url = ((String) value);
			break;

		}

		return this;
	}

	@Override
	final public int hashCode()
	{
		// Zero marks the hash as uncomputed, so an instance whose fields are all null hashes to 0
		// and is recomputed each time. With only publishDate=5L set, k becomes 5 at that step and
		// 5*37=185 after url.
		int h = this.hashCode;
		if (h == 0)
		{
			int k = 0;

			k = k * 37 + (this.infoId != null ? this.infoId.hashCode() : 0);
			k = k * 37 + (this.title != null ? this.title.hashCode() : 0);
			k = k * 37 + (this.infoSrc != null ? this.infoSrc.hashCode() : 0);
			k = k * 37 + (this.publishDate != null ? this.publishDate.hashCode() : 0);
			k = k * 37 + (this.url != null ? this.url.hashCode() : 0);

			h = k;

			this.hashCode = h;
		}

		return h;
	}
}
