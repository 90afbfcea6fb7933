/*
 * Wire protobuf message with the same fourteen fields and tags as StockDetailToolsResultPB. It
 * holds result status and text, card metadata, a title, a repeated list of StockToolItemPB tools
 * and a more-link. Fields are public and null until assigned or set by tag through fillTagValue.
 * The copy constructor, equals and hashCode all walk the fields in the same order.
 */
package com.alipay.secuprod.biz.service.gw.stock.result;

import com.alipay.secuprod.biz.service.gw.market.model.MidPageNotePB;
import com.alipay.secuprod.biz.service.gw.market.request.MapStringString;
import com.alipay.secuprod.biz.service.gw.stock.model.StockToolItemPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class StockMarketToolsResultPB extends Message {

	/**
	 * These constants are not applied to the fields, which start null. The success default is true
	 * and the disable default is false.
	 */
	public static final Boolean DEFAULT_SUCCESS = true;
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_RESULTDESC = "";
	public static final String DEFAULT_RESULTVIEW = "";
	public static final String DEFAULT_CARDID = "";
	public static final Long DEFAULT_LASTMODIFIED = Long.valueOf(0L);
	public static final String DEFAULT_SCM = "";
	public static final Boolean DEFAULT_DISABLE = false;
	public static final String DEFAULT_CHANNELID = "";
	public static final String DEFAULT_TITLE = "";
	public static final List<StockToolItemPB> DEFAULT_TOOLSLIST = Collections.emptyList();
	public static final String DEFAULT_MOREACTIONURL = "";

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;
	public static final int TAG_RESULTVIEW = 4;
	public static final int TAG_EXTERNALDATA = 5;
	public static final int TAG_CARDID = 11;
	public static final int TAG_LASTMODIFIED = 12;
	public static final int TAG_SCM = 13;
	public static final int TAG_DISABLE = 14;
	public static final int TAG_MIDPAGENOTE = 15;
	public static final int TAG_CHANNELID = 16;
	public static final int TAG_TITLE = 21;
	public static final int TAG_TOOLSLIST = 22;
	public static final int TAG_MOREACTIONURL = 23;

	@ProtoField(tag = 1, type = BOOL)
	public Boolean success;

	@ProtoField(tag = 2, type = STRING)
	public String resultCode;

	@ProtoField(tag = 3, type = STRING)
	public String resultDesc;

	@ProtoField(tag = 4, type = STRING)
	public String resultView;

	/**
	 * With no type given, the field is handled as a nested message.
	 */
	@ProtoField(tag = 5)
	public MapStringString externalData;

	@ProtoField(tag = 11, type = STRING)
	public String cardId;

	@ProtoField(tag = 12, type = INT64)
	public Long lastModified;

	@ProtoField(tag = 13, type = STRING)
	public String scm;

	/**
	 * is disable card
	 */
	@ProtoField(tag = 14, type = BOOL)
	public Boolean disable;

	@ProtoField(tag = 15)
	public MidPageNotePB midPageNote;

	@ProtoField(tag = 16, type = STRING)
	public String channelId;

	@ProtoField(tag = 21, type = STRING)
	public String title;

	/**
	 * A repeated field. fillTagValue stores an immutable copy, and direct assignment keeps the
	 * caller's list as is.
	 */
	@ProtoField(tag = 22, label = REPEATED)
	public List<StockToolItemPB> toolsList;

	/**
	 *	更多的跳转链接
	 */
	@ProtoField(tag = 23, type = STRING)
	public String moreActionUrl;

	public StockMarketToolsResultPB() {
		super();
	}

	/**
	 * With a null message, no field is copied.
	 */
	public StockMarketToolsResultPB(StockMarketToolsResultPB message) {
		super(message);
		if (message != null) {
			this.success = message.success;
			this.resultCode = message.resultCode;
			this.resultDesc = message.resultDesc;
			this.resultView = message.resultView;
			this.externalData = message.externalData;
			this.cardId = message.cardId;
			this.lastModified = message.lastModified;
			this.scm = message.scm;
			this.disable = message.disable;
			this.midPageNote = message.midPageNote;
			this.channelId = message.channelId;
			this.title = message.title;
			// Only the tools list is copied. The other reference fields, such as externalData and
			// midPageNote, point at the source's objects.
			this.toolsList = copyOf(message.toolsList);
			this.moreActionUrl = message.moreActionUrl;
		}
	}

	/**
	 * Returns true for the same instance and false for null or any other class. Otherwise every
	 * field must match under the inherited null-tolerant equals.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof StockMarketToolsResultPB)) {
			return false;
		}
		StockMarketToolsResultPB obj2 = (StockMarketToolsResultPB) obj;

		return equals(this.success, obj2.success) && equals(this.resultCode, obj2.resultCode)
				&& equals(this.resultDesc, obj2.resultDesc)
				&& equals(this.resultView, obj2.resultView)
				&& equals(this.externalData, obj2.externalData) && equals(this.cardId, obj2.cardId)
				&& equals(this.lastModified, obj2.lastModified) && equals(this.scm, obj2.scm)
				&& equals(this.disable, obj2.disable)
				&& equals(this.midPageNote, obj2.midPageNote)
				&& equals(this.channelId, obj2.channelId) && equals(this.title, obj2.title)
				&& equals(this.toolsList, obj2.toolsList)
				&& equals(this.moreActionUrl, obj2.moreActionUrl);
	}

	/**
	 * Assigns the field for tag and returns this for chaining. Tags with no case are ignored, and
	 * a mismatched value type throws ClassCastException. A hashCode cached earlier is not reset by
	 * this call.
	 */
	public final StockMarketToolsResultPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.success = ((Boolean) value);
			break;
		case 2:
			this.resultCode = ((String) value);
			break;
		case 3:
			this.resultDesc = ((String) value);
			break;
		case 4:
			this.resultView = ((String) value);
			break;
		case 5:
			this.externalData = ((MapStringString) value);
			break;
		case 11:
			this.cardId = ((String) value);
			break;
		case 12:
			this.lastModified = ((Long) value);
			break;
		case 13:
			this.scm = ((String) value);
			break;
		case 14:
			this.disable = ((Boolean) value);
			break;
		case 15:
			this.midPageNote = ((MidPageNotePB) value);
			break;
		case 16:
			this.channelId = ((String) value);
			break;
		case 21:
			this.title = ((String) value);
			break;
		case 22:
			// Element types of the raw List are not checked. What is stored is an immutable copy,
			// independent of the list passed in.
			this.toolsList = immutableCopyOf((List) value);
			break;
		case 23:
			this.moreActionUrl = ((String) value);
		}
		return this;
	}

	/**
	 * The result is cached in the inherited field after the first computation, with 0 standing for
	 * "not cached". Each step multiplies by 37 and adds the field's hash, or 0 for null.
	 */
	@Override
	public final int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = this.success != null ? this.success.hashCode() : 0;
			result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
			result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
			result = result * 37 + (this.externalData != null ? this.externalData.hashCode() : 0);
			result = result * 37 + (this.cardId != null ? this.cardId.hashCode() : 0);
			result = result * 37 + (this.lastModified != null ? this.lastModified.hashCode() : 0);
			result = result * 37 + (this.scm != null ? this.scm.hashCode() : 0);
			result = result * 37 + (this.disable != null ? this.disable.hashCode() : 0);
			result = result * 37 + (this.midPageNote != null ? this.midPageNote.hashCode() : 0);
			result = result * 37 + (this.channelId != null ? this.channelId.hashCode() : 0);
			result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
			// For a null list this step adds 1. An all-null message thus reaches 1 here and 37
			// after the last field.
			result = result * 37
					+ (this.toolsList != null ? this.toolsList.hashCode() : 1);
			result = result * 37 + (this.moreActionUrl != null ? this.moreActionUrl.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

}
