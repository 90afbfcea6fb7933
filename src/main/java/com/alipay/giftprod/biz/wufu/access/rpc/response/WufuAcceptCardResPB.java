/*
 * Holds a five-field response message for Wire's protobuf Message runtime: a Boolean success flag
 * and four strings, each with a DEFAULT_ constant and a TAG_ wire number. Fields are either set
 * one tag at a time through fillTagValue or copied from another instance by the copy constructor.
 * equals and hashCode both cover all five fields.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WufuAcceptCardResPB extends Message {

    public static final Boolean	DEFAULT_SUCCESS		  = false;
    public static final String	DEFAULT_CODE		  = "";
    public static final String	DEFAULT_RESULTVIEW	  = "";
    public static final String	DEFAULT_FOLLOWACTION  = "";
    public static final String	DEFAULT_CHATMOCKMSG	  = "";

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

    public WufuAcceptCardResPB() {
    }

    /**
     * After the base class copies its state, a null argument returns early and leaves all five
     * fields null; otherwise the strings and the Boolean are shared by reference.
     */
    public WufuAcceptCardResPB(WufuAcceptCardResPB builder) {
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
     * Stores value in the field selected by tag after a cast, so a mismatched type throws
     * ClassCastException. An unknown tag is ignored, and the method returns this for chaining.
     */
    public final WufuAcceptCardResPB fillTagValue(int tag, Object value) {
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
        if (!(other instanceof WufuAcceptCardResPB)) {
            return false;
        }
        WufuAcceptCardResPB o = (WufuAcceptCardResPB) other;
        return equals(success, o.success) && equals(code, o.code)
               && equals(resultView, o.resultView) && equals(followAction, o.followAction)
               && equals(chatMockMsg, o.chatMockMsg);
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field with 0 as "not computed", so an
        // all-null instance, which hashes to 0, is recomputed on every call. With only success set
        // to false, 1237 is multiplied by 37 four times to 2318337157, which wraps to -1976630139.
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
