/*
 * Wire protobuf response of the account binding query, holding result status fields, an audit
 * description, the repeated audit and bind lists of BindItem, and the string switch openable.
 * Decoding fills it one tag at a time through fillTagValue, while the copy constructor duplicates
 * another response. StockAccountManagerModel reads auditDesc, auditList, bindList and openable
 * from it. equals and hashCode cover all nine fields, and hashCode is cached after first use.
 */
package com.alipay.mobile.stocktrade.rpc.stock.bind;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BindQueryResponse extends Message {


	/**
	 * Boxed Boolean, so it may be null as well as true or false; unboxing it directly throws
	 * NullPointerException when null, so compare with Boolean.TRUE.equals instead.
	 */
	@ProtoField(tag = 1, type = Datatype.BOOL)
	public Boolean success;
	 /** 结果码*/ 
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String resultCode;
	 /** 结果信息*/ 
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String resultDesc;
	 /** 结果展示方式*/ 
	@ProtoField(tag = 4, type = Datatype.STRING)
	public String resultView;
	@ProtoField(tag = 5, type = Datatype.INT32)
	public Integer showType;
	 /** 审核文案*/ 
	@ProtoField(tag = 6, type = Datatype.STRING)
	public String auditDesc;
	 /** 审核列表*/ 
	@ProtoField(tag = 7, label = Label.REPEATED)
	public List<BindItem> auditList;
	 /** 绑定列表*/ 
	@ProtoField(tag = 8, label = Label.REPEATED)
	public List<BindItem> bindList;
	 /** 开户开关，为"true"时开放*/ 
	@ProtoField(tag = 9, type = Datatype.STRING)
	public String openable;

	public BindQueryResponse() {
	}

	/**
	 * Scalar fields are assigned directly, but the two lists go through the inherited copyOf
	 * helper rather than plain assignment; a null builder leaves every field null.
	 */
	public BindQueryResponse(BindQueryResponse builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		success = builder.success;
		resultCode = builder.resultCode;
		resultDesc = builder.resultDesc;
		resultView = builder.resultView;
		showType = builder.showType;
		auditDesc = builder.auditDesc;
		auditList = copyOf(builder.auditList);
		bindList = copyOf(builder.bindList);
		openable = builder.openable;
	}



	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof BindQueryResponse))
			return false;
		BindQueryResponse o2 = (BindQueryResponse)o;
		return (equals(success, o2.success)
				&& equals(resultCode, o2.resultCode)
				&& equals(resultDesc, o2.resultDesc)
				&& equals(resultView, o2.resultView)
				&& equals(showType, o2.showType)
				&& equals(auditDesc, o2.auditDesc)
				&& equals(auditList, o2.auditList)
				&& equals(bindList, o2.bindList)
				&& equals(openable, o2.openable));
	}



	/**
	 * Dispatches on the TAG_ constants and returns this for chaining; unknown tags are ignored.
	 * The list cases cast without checking element types, so a list with the wrong elements only
	 * fails later when one is read as BindItem, and they store the result of immutableCopyOf
	 * instead of the list passed in.
	 */
	public final BindQueryResponse fillTagValue(int tag, Object value) {
		switch(tag) {
		case TAG_SUCCESS:
			success = (Boolean)value;
			break;
		case TAG_RESULTCODE:
			resultCode = (String)value;
			break;
		case TAG_RESULTDESC:
			resultDesc = (String)value;
			break;
		case TAG_RESULTVIEW:
			resultView = (String)value;
			break;
		case TAG_SHOWTYPE:
			showType = (Integer)value;
			break;
		case TAG_AUDITDESC:
			auditDesc = (String)value;
			break;
		case TAG_AUDITLIST:
			auditList = immutableCopyOf((List<BindItem>)value);
			break;
		case TAG_BINDLIST:
			bindList = immutableCopyOf((List<BindItem>)value);
			break;
		case TAG_OPENABLE:
			openable = (String)value;
			break;
		}
		return this;
	}



	/**
	 * Cached in the inherited hashCode field with 0 meaning not computed, so fields must not
	 * change after the first call or the cached value goes stale.
	 */
	@Override
	public final int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = (success != null) ? success.hashCode() : 0;
			result = result * 37 + ((resultCode != null) ? resultCode.hashCode() : 0);
			result = result * 37 + ((resultDesc != null) ? resultDesc.hashCode() : 0);
			result = result * 37 + ((resultView != null) ? resultView.hashCode() : 0);
			result = result * 37 + ((showType != null) ? showType.hashCode() : 0);
			result = result * 37 + ((auditDesc != null) ? auditDesc.hashCode() : 0);
			// A null list contributes 1, the same value List.hashCode returns for an empty list,
			// so a missing list and an empty one add the same amount to the hash.
			result = result * 37 + ((auditList != null) ? auditList.hashCode() : 1);
			result = result * 37 + ((bindList != null) ? bindList.hashCode() : 1);
			result = result * 37 + ((openable != null) ? openable.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
	/**
	 * The no-arg constructor does not apply these defaults, and its fields start null, which is
	 * why readers such as StockAccountManagerModel check for null themselves.
	 */
	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_RESULTDESC = "";
	public static final String DEFAULT_RESULTVIEW = "";
	public static final Integer DEFAULT_SHOWTYPE = 0;
	public static final String DEFAULT_AUDITDESC = "";
	public static final List<BindItem> DEFAULT_AUDITLIST = Collections.emptyList();
	public static final List<BindItem> DEFAULT_BINDLIST = Collections.emptyList();
	public static final String DEFAULT_OPENABLE = "";
	/**
	 * These must match the ProtoField tag numbers above, because fillTagValue switches on them to
	 * decide which field receives a decoded value.
	 */
	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;
	public static final int TAG_RESULTVIEW = 4;
	public static final int TAG_SHOWTYPE = 5;
	public static final int TAG_AUDITDESC = 6;
	public static final int TAG_AUDITLIST = 7;
	public static final int TAG_BINDLIST = 8;
	public static final int TAG_OPENABLE = 9;


}
