/*
 * Carries a grouped-pass query result as a Wire protobuf message. It holds an outcome (success
 * flag, result code, description and view), three repeated lists of guide tips, pass items and
 * stand entries, promo data, update and trace strings, and a card-promo timestamp. Fields are set
 * directly or by tag number via fillTagValue, whose cases follow the TAG_ constants and
 * @ProtoField tags. List values go through inherited copy helpers in both the copy constructor and
 * fillTagValue, while other fields are assigned by reference. equals compares all fourteen fields,
 * and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GroupPassInfoResult extends Message
{
	public static final int TAG_CARDPROMOGTTIMESTAMP = 13;
	public static final int TAG_CARDPROMOGUIDETEXT = 12;
	public static final int TAG_CARDPROMOINFO = 14;
	public static final int TAG_GROUPPASSITEMLIST = 6;
	public static final int TAG_GUIDEITEMLIST = 5;
	public static final int TAG_HASCARDFLAG = 11;
	public static final int TAG_PROMOINFO = 9;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;
	public static final int TAG_RESULTVIEW = 4;
	public static final int TAG_STANDINFOLIST = 10;
	public static final int TAG_SUCCESS = 1;
	public static final int TAG_TRACEID = 8;
	public static final int TAG_UPDATEFLAG = 7;

	@ProtoField(tag=1, type=Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public String resultCode;

	@ProtoField(tag=3, type=Message.Datatype.STRING)
	public String resultDesc;

	@ProtoField(tag=4, type=Message.Datatype.STRING)
	public String resultView;

	/**
	 * The REPEATED label makes this a list field; an absent list stays null rather than empty
	 * until it is set.
	 */
	@ProtoField(label=Message.Label.REPEATED, tag=5)
	public List<CommonTipInfo> guideItemList;

	@ProtoField(label=Message.Label.REPEATED, tag=6)
	public List<GroupPassItem> groupPassItemList;

	@ProtoField(tag=7, type=Message.Datatype.STRING)
	public String updateFlag;

	@ProtoField(tag=8, type=Message.Datatype.STRING)
	public String traceId;

	@ProtoField(tag=9)
	public PromoInfo promoInfo;

	@ProtoField(label=Message.Label.REPEATED, tag=10)
	public List<StandInfo> standInfoList;

	@ProtoField(tag=11, type=Message.Datatype.BOOL)
	public Boolean hasCardFlag;

	@ProtoField(tag=12, type=Message.Datatype.STRING)
	public String cardPromoGuideText;

	/**
	 * INT64 maps to a boxed Long, so an absent timestamp reads as null rather than 0.
	 */
	@ProtoField(tag=13, type=Message.Datatype.INT64)
	public Long cardPromoGtTimestamp;

	@ProtoField(tag=14)
	public CardPromoInfo cardPromoInfo;
	/**
	 * Schema defaults that are never assigned to the fields. hasCardFlag defaults to true while
	 * success defaults to false, and the list defaults are the shared Collections.emptyList().
	 */
	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_RESULTDESC = "";
	public static final String DEFAULT_RESULTVIEW = "";
	public static final List<CommonTipInfo> DEFAULT_GUIDEITEMLIST = Collections.emptyList();
	public static final List<GroupPassItem> DEFAULT_GROUPPASSITEMLIST = Collections.emptyList();
	public static final String DEFAULT_UPDATEFLAG = "";
	public static final String DEFAULT_TRACEID = "";
	public static final List<StandInfo> DEFAULT_STANDINFOLIST = Collections.emptyList();
	public static final Boolean DEFAULT_HASCARDFLAG = Boolean.valueOf(true);
	public static final String DEFAULT_CARDPROMOGUIDETEXT = "";
	public static final Long DEFAULT_CARDPROMOGTTIMESTAMP = Long.valueOf(0L);

	public GroupPassInfoResult()
	{
	}

	/**
	 * Scalars and nested messages are copied by reference, while the three lists go through
	 * copyOf; a null source leaves every field null.
	 */
	public GroupPassInfoResult(GroupPassInfoResult paramGroupPassInfoResult)
	{
		super(paramGroupPassInfoResult);
		if (paramGroupPassInfoResult == null)
			return;
		this.success = paramGroupPassInfoResult.success;
		this.resultCode = paramGroupPassInfoResult.resultCode;
		this.resultDesc = paramGroupPassInfoResult.resultDesc;
		this.resultView = paramGroupPassInfoResult.resultView;
		this.guideItemList = copyOf(paramGroupPassInfoResult.guideItemList);
		this.groupPassItemList = copyOf(paramGroupPassInfoResult.groupPassItemList);
		this.updateFlag = paramGroupPassInfoResult.updateFlag;
		this.traceId = paramGroupPassInfoResult.traceId;
		this.promoInfo = paramGroupPassInfoResult.promoInfo;
		this.standInfoList = copyOf(paramGroupPassInfoResult.standInfoList);
		this.hasCardFlag = paramGroupPassInfoResult.hasCardFlag;
		this.cardPromoGuideText = paramGroupPassInfoResult.cardPromoGuideText;
		this.cardPromoGtTimestamp = paramGroupPassInfoResult.cardPromoGtTimestamp;
		this.cardPromoInfo = paramGroupPassInfoResult.cardPromoInfo;
	}

	/**
	 * Matches only another GroupPassInfoResult whose fourteen fields, lists included, all agree
	 * under the inherited equals helper.
	 */
	@Override
	public final boolean equals(Object paramObject)
	{
		if (paramObject == this)
			return true;
		if (!(paramObject instanceof GroupPassInfoResult))
			return false;
		GroupPassInfoResult localGroupPassInfoResult = (GroupPassInfoResult)paramObject;
		return (equals(this.success, localGroupPassInfoResult.success)) && (equals(this.resultCode, localGroupPassInfoResult.resultCode)) && (equals(this.resultDesc, localGroupPassInfoResult.resultDesc)) && (equals(this.resultView, localGroupPassInfoResult.resultView)) && (equals(this.guideItemList, localGroupPassInfoResult.guideItemList)) && (equals(this.groupPassItemList, localGroupPassInfoResult.groupPassItemList)) && (equals(this.updateFlag, localGroupPassInfoResult.updateFlag)) && (equals(this.traceId, localGroupPassInfoResult.traceId)) && (equals(this.promoInfo, localGroupPassInfoResult.promoInfo)) && (equals(this.standInfoList, localGroupPassInfoResult.standInfoList)) && (equals(this.hasCardFlag, localGroupPassInfoResult.hasCardFlag)) && (equals(this.cardPromoGuideText, localGroupPassInfoResult.cardPromoGuideText)) && (equals(this.cardPromoGtTimestamp, localGroupPassInfoResult.cardPromoGtTimestamp)) && (equals(this.cardPromoInfo, localGroupPassInfoResult.cardPromoInfo));
	}

	/**
	 * Stores the value for the given tag and returns this. Tags 5, 6 and 10 pass a raw List
	 * through immutableCopyOf, so element types are not checked here. The other tags cast the
	 * value and throw ClassCastException on a mismatch. Unknown tags fall to default and change
	 * nothing.
	 */
	public final GroupPassInfoResult fillTagValue(int tag, Object value)
	{
		switch (tag)
		{
		case 1:
			this.success = ((Boolean)value);
			break;
		case 2:
			this.resultCode = ((String)value);
			break;
		case 3:
			this.resultDesc = ((String)value);
			break;
		case 4:
			this.resultView = ((String)value);
			break;
		case 5:
			this.guideItemList = immutableCopyOf((List)value);
			break;
		case 6:
			this.groupPassItemList = immutableCopyOf((List)value);
			break;
		case 7:
			this.updateFlag = ((String)value);
			break;
		case 8:
			this.traceId = ((String)value);
			break;
		case 9:
			this.promoInfo = ((PromoInfo)value);
			break;
		case 10:
			this.standInfoList = immutableCopyOf((List)value);
			break;
		case 11:
			this.hasCardFlag = ((Boolean)value);
			break;
		case 12:
			this.cardPromoGuideText = ((String)value);
			break;
		case 13:
			// Tag 13 expects a Long; an Integer value fails this cast.
			this.cardPromoGtTimestamp = ((Long)value);
			break;
		case 14:
			this.cardPromoInfo = ((CardPromoInfo)value);
			break;
		default:
			break;
		}
		return this;
	}

	/**
	 * Hashes once and caches the result in the inherited hashCode field, with 0 meaning not yet
	 * computed. With every field null, the running value is 1 after guideItemList and 38 after
	 * groupPassItemList. It then wraps in int arithmetic and ends at -477534633, which is nonzero,
	 * so it stays cached. Field writes after the first call do not refresh the cache.
	 */
	@Override
	public final int hashCode()
	{
		int i = this.hashCode;
		if (i == 0)
		{
			// absent repeated fields hash as 1, absent scalar and message fields as 0
			i = this.success != null ? this.success.hashCode() : 0;
			i = i * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			i = i * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
			i = i * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
			i = i * 37 + (this.guideItemList != null ? this.guideItemList.hashCode() : 1);
			i = i * 37 + (this.groupPassItemList != null ? this.groupPassItemList.hashCode() : 1);
			i = i * 37 + (this.updateFlag != null ? this.updateFlag.hashCode() : 0);
			i = i * 37 + (this.traceId != null ? this.traceId.hashCode() : 0);
			i = i * 37 + (this.promoInfo != null ? this.promoInfo.hashCode() : 0);
			i = i * 37 + (this.standInfoList != null ? this.standInfoList.hashCode() : 1);
			i = i * 37 + (this.hasCardFlag != null ? this.hasCardFlag.hashCode() : 0);
			i = i * 37 + (this.cardPromoGuideText != null ? this.cardPromoGuideText.hashCode() : 0);
			i = i * 37 + (this.cardPromoGtTimestamp != null ? this.cardPromoGtTimestamp.hashCode() : 0);
			i = i * 37 + (this.cardPromoInfo != null ? this.cardPromoInfo.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
}
