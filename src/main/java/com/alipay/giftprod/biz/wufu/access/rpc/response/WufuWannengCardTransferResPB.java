/*
 * Holds the reply to a card transfer call as a Wire protobuf message with five tagged fields: a
 * success flag, a code, two strings and a nested card model. Fields can be set directly or by tag
 * through fillTagValue. equals and hashCode use the same five fields, so equal messages hash
 * alike. The hash is cached in the inherited hashCode field.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuWannengCardTransferResPB extends Message
{

    public WufuWannengCardTransferResPB()
    {
    }

    /**
     * Copies each field reference from the given message, so the nested cardModelVo is shared, not
     * cloned; a null argument leaves every field null.
     */
    public WufuWannengCardTransferResPB(WufuWannengCardTransferResPB wufuwannengcardtransferrespb)
    {
        super(wufuwannengcardtransferrespb);
        if(wufuwannengcardtransferrespb != null)
        {
            success = wufuwannengcardtransferrespb.success;
            code = wufuwannengcardtransferrespb.code;
            resultView = wufuwannengcardtransferrespb.resultView;
            followAction = wufuwannengcardtransferrespb.followAction;
            cardModelVo = wufuwannengcardtransferrespb.cardModelVo;
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = true;
        // The same reference is equal at once; any other object, including null, must be this type
        // and match on all five fields.
        if(obj != this)
        {
            if(!(obj instanceof WufuWannengCardTransferResPB))
                return false;
            WufuWannengCardTransferResPB wufuwannengcardtransferrespb = (WufuWannengCardTransferResPB)obj;
            if(!equals(success, wufuwannengcardtransferrespb.success) || !equals(code, wufuwannengcardtransferrespb.code) || !equals(resultView, wufuwannengcardtransferrespb.resultView) || !equals(followAction, wufuwannengcardtransferrespb.followAction) || !equals(cardModelVo, wufuwannengcardtransferrespb.cardModelVo))
                flag = false;
        }
        return flag;
    }

    /**
     * Assigns the value to the field for the given proto tag and returns this for chaining;
     * unknown tags are ignored, and a value of the wrong type throws ClassCastException at the
     * cast.
     */
    public final WufuWannengCardTransferResPB fillTagValue(int tag, Object value)
    {
        switch(tag)
        {
        case 1:
            success = (Boolean)value;
            break;
        case 2:
            code = (String)value;
            break;
        case 3:
            resultView = (String)value;
            break;
        case 4:
            followAction = (String)value;
            break;
        case 5:
            cardModelVo = (CardModelVoPB)value;
            break;
        default:
            break;
        }
        return this;
    }

    @Override
    public final int hashCode()
    {
        int i = hashCode;
        // Zero means not yet computed, so a message whose fields all hash to zero, such as an
        // empty one, recomputes on each call; assigning a field does not clear the cached value.
        if(i == 0)
        {
            int j;
            int k;
            int l;
            int i1;
            if(success != null)
                j = success.hashCode();
            else
                j = 0;
            l = j * 37;
            if(code != null)
                k = code.hashCode();
            else
                k = 0;
            i1 = 37 * (l + k);
            if(resultView != null)
                j = resultView.hashCode();
            else
                j = 0;
            l = 37 * (i1 + j);
            if(followAction != null)
                j = followAction.hashCode();
            else
                j = 0;
            // The result is 37*(37*(37*(37*success + code) + resultView) + followAction) +
            // cardModelVo, with null fields counted as 0, in int arithmetic that wraps on
            // overflow.
            i = 37 * (j + l);
            if(cardModelVo != null)
                j = cardModelVo.hashCode();
            else
                j = 0;
            i = j + i;
            hashCode = i;
        }
        return i;
    }

    /**
     * The constructors here do not assign these defaults, so unset fields stay null.
     */
    public static final String DEFAULT_CODE = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_FOLLOWACTION = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_CARDMODELVO = 5;
    public static final int TAG_CODE = 2;
    public static final int TAG_FOLLOWACTION = 4;
    public static final int TAG_RESULTVIEW = 3;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 5)
    public CardModelVoPB cardModelVo;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String code;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String followAction;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
}
