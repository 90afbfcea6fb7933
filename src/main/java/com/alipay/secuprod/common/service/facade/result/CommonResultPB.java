/*
 * Holds a generic call result as a Wire protobuf message: a success flag, a result code, a
 * description, view text and a string map of extra data. Fields can be set directly, copied from
 * another instance through the copy constructor, or set one at a time by tag number through
 * fillTagValue. equals and hashCode both cover all five fields.
 */
package com.alipay.secuprod.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** 通用返回结果*/
public final class CommonResultPB extends Message
{

	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);

	public static final String DEFAULT_RESULTCODE = "";

	public static final String DEFAULT_RESULTDESC = "";

	public static final String DEFAULT_RESULTVIEW = "";

	/**
	 * These values must match the tags in the ProtoField annotations, because fillTagValue
	 * switches on them.
	 */
	public static final int TAG_SUCCESS = 1;

	public static final int TAG_RESULTCODE = 2;

	public static final int TAG_RESULTDESC = 3;

	public static final int TAG_RESULTVIEW = 4;

	public static final int TAG_EXTERNALDATA = 5;

	/** 是否成功*/
	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean success;

	/** 结果码*/
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String resultCode;

	/** 结果描述*/
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String resultDesc;

	/** 结果视图*/
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String resultView;

	/** 扩展信息*/
	@ProtoField(tag = 5)
	public MapStringString externalData;

	public CommonResultPB()
	{
	}

	/**
	 * Each field is copied by reference, so the copy shares the source's externalData object; a
	 * null source leaves every field null.
	 */
	public CommonResultPB(CommonResultPB builder)
	{
		super(builder);
		if (builder != null)
		{
			this.success = builder.success;
			this.resultCode = builder.resultCode;
			this.resultDesc = builder.resultDesc;
			this.resultView = builder.resultView;
			this.externalData = builder.externalData;
		}
	}

	@Override
	final public boolean equals(Object obj)
	{
		if (obj == this)
			return true;

		if (!(obj instanceof CommonResultPB))
			return false;

		CommonResultPB other = (CommonResultPB) obj;
		return (equals(this.success, other.success)) && (equals(this.resultCode, other.resultCode)) && (equals(this.resultDesc, other.resultDesc)) && (equals(this.resultView, other.resultView)) && (equals(this.externalData, other.externalData));
	}

	/**
	 * An unknown tag is ignored and a value of the wrong type throws ClassCastException; returning
	 * this lets calls be chained.
	 */
	final public CommonResultPB fillTagValue(int Tag, Object value)
	{
		switch (Tag)
		{
		// TAG = 1 
		case TAG_SUCCESS:
			this.success = ((Boolean) value);
			break;

		// TAG = 2 
		case TAG_RESULTCODE:
			this.resultCode = ((String) value);
			break;

		// TAG = 3 
		case TAG_RESULTDESC:
			this.resultDesc = ((String) value);
			break;

		// TAG = 4 
		case TAG_RESULTVIEW:
			this.resultView = ((String) value);
			break;

		// TAG = 5 
		case TAG_EXTERNALDATA:
			this.externalData = ((MapStringString) value);
			break;

		}

		return this;
	}

	@Override
	final public int hashCode()
	{
		int h = this.hashCode;
		// Zero means not yet computed, so a hash that is itself zero, as when all fields are null,
		// is recomputed on every call. For success=true alone, k starts at 1231 and is multiplied
		// by 37 four times, which wraps in int arithmetic to -1987875105.
		if (h == 0)
		{
			int k = 0;

			k = k * 37 + (this.success != null ? this.success.hashCode() : 0);
			k = k * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			k = k * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
			k = k * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
			k = k * 37 + (this.externalData != null ? this.externalData.hashCode() : 0);

			h = k;

			this.hashCode = h;
		}

		return h;
	}
}
