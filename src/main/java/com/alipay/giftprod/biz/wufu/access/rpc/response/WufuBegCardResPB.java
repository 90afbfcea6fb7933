/*
 * Holds a five-field response message for Wire's protobuf Message runtime, made of a Boolean
 * success flag and four strings. Each field has a DEFAULT_ constant and a TAG_ wire number. Fields
 * are filled tag by tag through fillTagValue or copied by the copy constructor. equals and
 * hashCode use all five fields, and the hash is cached in the hashCode field inherited from
 * Message.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WufuBegCardResPB extends Message {

    public static final Boolean	DEFAULT_SUCCESS		  = false;
    public static final String	DEFAULT_CODE		  = "";
    public static final String	DEFAULT_RESULTVIEW	  = "";
    public static final String	DEFAULT_FOLLOWACTION  = "";
    public static final String	DEFAULT_CHATMOCKMSG	  = "";

    /**
     * Wire numbers; each one is repeated in an annotation and a fillTagValue case, and the three
     * places must stay in step.
     */
    public static final int	TAG_SUCCESS			  = 1;
    public static final int	TAG_CODE			  = 2;
    public static final int	TAG_RESULTVIEW		  = 3;
    public static final int	TAG_FOLLOWACTION	  = 4;
    public static final int	TAG_CHATMOCKMSG		  = 5;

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

    public WufuBegCardResPB() {
    }

    /**
     * super(builder) runs first; a null builder then leaves every field null, and otherwise each
     * value is copied by reference.
     */
    public WufuBegCardResPB(WufuBegCardResPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        success = builder.success;
        code = builder.code;
        resultView = builder.resultView;
        followAction = builder.followAction;
        chatMockMsg = builder.chatMockMsg;
    }

    /**
     * Picks the field by tag and casts value to its type, throwing ClassCastException on a
     * mismatch. Tags outside 1 to 5 fall to the default branch and change nothing, and the
     * instance is returned for chaining.
     */
    public final WufuBegCardResPB fillTagValue(int tag, Object value) {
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
        if (!(other instanceof WufuBegCardResPB)) {
            return false;
        }
        WufuBegCardResPB o = (WufuBegCardResPB) other;
        return equals(success, o.success) && equals(code, o.code)
               && equals(resultView, o.resultView) && equals(followAction, o.followAction)
               && equals(chatMockMsg, o.chatMockMsg);
    }

    @Override
    public final int hashCode() {
        // The zero check doubles as the cache marker, so fields set after the first call do not
        // change the result. An instance with every field null hashes to 0 and is therefore never
        // cached. With only success set to true, the result is 1231 times 37 to the fourth power,
        // which wraps to -1987875105.
        int result = hashCode;
        if (result == 0) {
            result = (success != null ? success.hashCode() : 0);
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            result = result * 37 + (followAction != null ? followAction.hashCode() : 0);
            result = result * 37 + (chatMockMsg != null ? chatMockMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
