/*
 * Holds a response message of twelve protobuf fields for Wire's Message runtime: a Boolean success
 * flag, several strings, two repeated lists and two nested messages. Each field has a TAG_ wire
 * number that appears in both its @ProtoField annotation and the fillTagValue switch, which sets
 * one field per tag. The copy constructor clones another instance field by field. equals and
 * hashCode both cover all twelve fields, and the hash is cached in the hashCode field inherited
 * from Message.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.alipay.giftprod.biz.wufu.access.rpc.vo.WufuGiveCardReceiverVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WufuAcceptCardCheckResPB extends Message {

	/**
	 * Fallback values for the scalar and list fields; the two nested-message fields have none. The
	 * fields below are not initialised from these constants and start out null.
	 */
	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_CODE = "";
	public static final String DEFAULT_RESULTVIEW = "";
	public static final String DEFAULT_FOLLOWACTION = "";
	public static final List<CardTemplateVoPB> DEFAULT_CARDTEMPLATEVOS = Collections.emptyList();
	public static final String DEFAULT_CARDTEMPLATEVERSION = "";
	public static final String DEFAULT_SENDERUSERID = "";
	public static final String DEFAULT_CARDTEMPLATEID = "";
	public static final String DEFAULT_CHATMOCKMSG = "";
	public static final List<WufuGiveCardReceiverVoPB> DEFAULT_RECEIVERVOS = Collections.emptyList();

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_CODE = 2;
	public static final int TAG_RESULTVIEW = 3;
	public static final int TAG_FOLLOWACTION = 4;
	public static final int TAG_CARDTEMPLATEVOS = 5;
	public static final int TAG_CARDTEMPLATEVERSION = 6;
	public static final int TAG_CARDMODELVO = 7;
	public static final int TAG_CARDDESCVO = 8;
	public static final int TAG_SENDERUSERID = 9;
	public static final int TAG_CARDTEMPLATEID = 10;
	public static final int TAG_CHATMOCKMSG = 11;
	public static final int TAG_RECEIVERVOS = 12;

	@ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = TAG_CODE, type = Message.Datatype.STRING)
	public String code;

	@ProtoField(tag = TAG_RESULTVIEW, type = Message.Datatype.STRING)
	public String resultView;

	@ProtoField(tag = TAG_FOLLOWACTION, type = Message.Datatype.STRING)
	public String followAction;

	@ProtoField(tag = TAG_CARDTEMPLATEVOS, label = Message.Label.REPEATED)
	public List<CardTemplateVoPB> cardTemplateVos;

	@ProtoField(tag = TAG_CARDTEMPLATEVERSION, type = Message.Datatype.STRING)
	public String cardTemplateVersion;

	@ProtoField(tag = TAG_CARDMODELVO)
	public CardModelVoPB cardModelVo;

	@ProtoField(tag = TAG_CARDDESCVO)
	public CardDescVoPB cardDescVo;

	@ProtoField(tag = TAG_SENDERUSERID, type = Message.Datatype.STRING)
	public String senderUserId;

	@ProtoField(tag = TAG_CARDTEMPLATEID, type = Message.Datatype.STRING)
	public String cardTemplateId;

	@ProtoField(tag = TAG_CHATMOCKMSG, type = Message.Datatype.STRING)
	public String chatMockMsg;

	@ProtoField(tag = TAG_RECEIVERVOS, label = Message.Label.REPEATED)
	public List<WufuGiveCardReceiverVoPB> receiverVos;

	public WufuAcceptCardCheckResPB() {
	}

	/**
	 * The base class copies its own state first; a null argument leaves every field null. Both
	 * lists go through copyOf, while strings and the two nested messages are assigned by reference
	 * and so are shared with the source.
	 */
	public WufuAcceptCardCheckResPB(WufuAcceptCardCheckResPB builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		success = builder.success;
		code = builder.code;
		resultView = builder.resultView;
		followAction = builder.followAction;
		cardTemplateVos = copyOf(builder.cardTemplateVos);
		cardTemplateVersion = builder.cardTemplateVersion;
		cardModelVo = builder.cardModelVo;
		cardDescVo = builder.cardDescVo;
		senderUserId = builder.senderUserId;
		cardTemplateId = builder.cardTemplateId;
		chatMockMsg = builder.chatMockMsg;
		receiverVos = copyOf(builder.receiverVos);
	}

	/**
	 * Casts value to the type of the field that tag selects and stores it. A value of the wrong
	 * type throws ClassCastException, an unknown tag changes nothing, and returning this lets
	 * calls be chained.
	 */
	public final WufuAcceptCardCheckResPB fillTagValue(int tag, Object value) {
		switch (tag) {
		case TAG_SUCCESS:
			success = (Boolean) value;
			break;
		case TAG_CODE:
			code = (String) value;
			break;
		case TAG_RESULTVIEW:
			resultView = (String) value;
			break;
		case TAG_FOLLOWACTION:
			followAction = (String) value;
			break;
		case TAG_CARDTEMPLATEVOS:
			// The cast is unchecked, so element types are not verified here; the list is stored
			// through immutableCopyOf rather than as given.
			cardTemplateVos = immutableCopyOf((List<CardTemplateVoPB>) value);
			break;
		case TAG_CARDTEMPLATEVERSION:
			cardTemplateVersion = (String) value;
			break;
		case TAG_CARDMODELVO:
			cardModelVo = (CardModelVoPB) value;
			break;
		case TAG_CARDDESCVO:
			cardDescVo = (CardDescVoPB) value;
			break;
		case TAG_SENDERUSERID:
			senderUserId = (String) value;
			break;
		case TAG_CARDTEMPLATEID:
			cardTemplateId = (String) value;
			break;
		case TAG_CHATMOCKMSG:
			chatMockMsg = (String) value;
			break;
		case TAG_RECEIVERVOS:
			receiverVos = immutableCopyOf((List<WufuGiveCardReceiverVoPB>) value);
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof WufuAcceptCardCheckResPB)) {
			return false;
		}
		WufuAcceptCardCheckResPB o = (WufuAcceptCardCheckResPB) other;
		return equals(success, o.success) && equals(code, o.code)
				&& equals(resultView, o.resultView) && equals(followAction, o.followAction)
				&& equals(cardTemplateVos, o.cardTemplateVos)
				&& equals(cardTemplateVersion, o.cardTemplateVersion)
				&& equals(cardModelVo, o.cardModelVo)
				&& equals(cardDescVo, o.cardDescVo)
				&& equals(senderUserId, o.senderUserId)
				&& equals(cardTemplateId, o.cardTemplateId)
				&& equals(chatMockMsg, o.chatMockMsg) && equals(receiverVos, o.receiverVos);
	}

	@Override
	public final int hashCode() {
		// A cached value of 0 means not yet computed, so fields changed after the first call are
		// not reflected in later results.
		int result = hashCode;
		if (result == 0) {
			result = (success != null ? success.hashCode() : 0);
			result = result * 37 + (code != null ? code.hashCode() : 0);
			result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
			result = result * 37 + (followAction != null ? followAction.hashCode() : 0);
			// A null list adds 1 where a null scalar adds 0. For an all-null instance the running
			// value is still 0 here, then becomes 1, 37, 1369, 50653, 1874161 and 69343957. It
			// wraps negative at chatMockMsg and ends at 442596622 after receiverVos, so even an
			// empty message gets a non-zero hash that stays cached.
			result = result * 37 + (cardTemplateVos != null ? cardTemplateVos.hashCode() : 1);
			result = result * 37
					+ (cardTemplateVersion != null ? cardTemplateVersion.hashCode() : 0);
			result = result * 37 + (cardModelVo != null ? cardModelVo.hashCode() : 0);
			result = result * 37 + (cardDescVo != null ? cardDescVo.hashCode() : 0);
			result = result * 37 + (senderUserId != null ? senderUserId.hashCode() : 0);
			result = result * 37 + (cardTemplateId != null ? cardTemplateId.hashCode() : 0);
			result = result * 37 + (chatMockMsg != null ? chatMockMsg.hashCode() : 0);
			result = result * 37 + (receiverVos != null ? receiverVos.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}
}
