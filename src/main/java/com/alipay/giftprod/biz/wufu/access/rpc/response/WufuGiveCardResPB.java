/*
 * Holds a six-field response message for Wire's protobuf Message runtime: a Boolean success flag
 * and five strings, the last being cardId. Each field has a DEFAULT_ constant and a TAG_ wire
 * number shared by its annotation and the fillTagValue switch. Values are filled one tag at a time
 * or copied wholesale by the copy constructor. equals and hashCode include all six fields, and the
 * hash is cached in the hashCode field inherited from Message.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WufuGiveCardResPB extends Message {

    public static final Boolean	DEFAULT_SUCCESS		  = false;
    public static final String	DEFAULT_CODE		  = "";
    public static final String	DEFAULT_RESULTVIEW	  = "";
    public static final String	DEFAULT_FOLLOWACTION  = "";
    public static final String	DEFAULT_CHATMOCKMSG	  = "";
    public static final String	DEFAULT_CARDID		  = "";

    /**
     * Tag numbers are part of the wire format. cardId uses 6, and any new field needs an unused
     * number that is added to the annotation, the switch, equals and hashCode together.
     */
    public static final int	TAG_SUCCESS			  = 1;
    public static final int	TAG_CODE			  = 2;
    public static final int	TAG_RESULTVIEW		  = 3;
    public static final int	TAG_FOLLOWACTION	  = 4;
    public static final int	TAG_CHATMOCKMSG		  = 5;
    public static final int	TAG_CARDID			  = 6;

    @ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean				success;

    @ProtoField(tag = TAG_CODE, type = Message.Datatype.STRING)
    public String				code;

    @ProtoField(tag = TAG_RESULTVIEW, type = Message.Datatype.STRING)
    public String				resultView;

    @ProtoField(tag = TAG_FOLLOWACTION, type = Message.Datatype.STRING)
    public String				followAction;

    @ProtoField(tag = TAG_CHATMOCKMSG, type = Message.Datatype.STRING)
    public String				chatMockMsg;

    @ProtoField(tag = TAG_CARDID, type = Message.Datatype.STRING)
    public String				cardId;

    public WufuGiveCardResPB() {
    }

    /**
     * A null builder stops after super(builder) and leaves all six fields null; otherwise every
     * value is assigned by reference, with no copying.
     */
    public WufuGiveCardResPB(WufuGiveCardResPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        success = builder.success;
        code = builder.code;
        resultView = builder.resultView;
        followAction = builder.followAction;
        chatMockMsg = builder.chatMockMsg;
        cardId = builder.cardId;
    }

    /**
     * Writes value into the field chosen by tag after a cast that throws ClassCastException on the
     * wrong type. Unknown tags are skipped, and this is returned so several tags can be filled in
     * one chain.
     */
    public final WufuGiveCardResPB fillTagValue(int tag, Object value) {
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
        case TAG_CHATMOCKMSG:
            chatMockMsg = (String) value;
            break;
        case TAG_CARDID:
            cardId = (String) value;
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
        if (!(other instanceof WufuGiveCardResPB)) {
            return false;
        }
        WufuGiveCardResPB o = (WufuGiveCardResPB) other;
        // All six fields must match for two instances to be equal, so two responses that differ
        // only in cardId are not equal.
        return equals(success, o.success) && equals(code, o.code)
               && equals(resultView, o.resultView) && equals(followAction, o.followAction)
               && equals(chatMockMsg, o.chatMockMsg) && equals(cardId, o.cardId);
    }

    @Override
    public final int hashCode() {
        // 0 is both "not yet computed" and a possible result, so an all-null instance is rehashed
        // on every call, and fields set after a cached call do not change the result. With only
        // success set to false, 1237 is multiplied by 37 five times and wraps to -120871111.
        int result = hashCode;
        if (result == 0) {
            result = (success != null ? success.hashCode() : 0);
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            result = result * 37 + (followAction != null ? followAction.hashCode() : 0);
            result = result * 37 + (chatMockMsg != null ? chatMockMsg.hashCode() : 0);
            result = result * 37 + (cardId != null ? cardId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
