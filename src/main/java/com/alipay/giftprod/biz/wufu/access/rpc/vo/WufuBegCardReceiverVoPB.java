/*
 * Wire protobuf message for one receiver, with three string fields: two ids and a relation type.
 * Fields can be set directly or by tag through fillTagValue. equals and hashCode both use all
 * three fields, and the hash is cached in the inherited hashCode field after the first non-zero
 * result.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuBegCardReceiverVoPB extends Message
{

    public WufuBegCardReceiverVoPB()
    {
    }

    /**
     * Copies the three string references; a null source leaves them null.
     */
    public WufuBegCardReceiverVoPB(WufuBegCardReceiverVoPB wufubegcardreceivervopb)
    {
        super(wufubegcardreceivervopb);
        if(wufubegcardreceivervopb != null)
        {
            receiverId = wufubegcardreceivervopb.receiverId;
            loginId = wufubegcardreceivervopb.loginId;
            relationType = wufubegcardreceivervopb.relationType;
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = true;
        // The same reference is equal; otherwise the object must be this type and match
        // receiverId, loginId and relationType.
        if(obj != this)
        {
            if(!(obj instanceof WufuBegCardReceiverVoPB))
                return false;
            WufuBegCardReceiverVoPB wufubegcardreceivervopb = (WufuBegCardReceiverVoPB)obj;
            if(!equals(receiverId, wufubegcardreceivervopb.receiverId) || !equals(loginId, wufubegcardreceivervopb.loginId) || !equals(relationType, wufubegcardreceivervopb.relationType))
                flag = false;
        }
        return flag;
    }

    /**
     * Sets the field for tag 1, 2 or 3 and returns this; other tags are ignored, and a non-String
     * value throws ClassCastException.
     */
    public final WufuBegCardReceiverVoPB fillTagValue(int tag, Object value)
    {
        switch(tag)
        {
        case 1:
            receiverId = (String)value;
            break;
        case 2:
            loginId = (String)value;
            break;
        case 3:
            relationType = (String)value;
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
        if(i == 0)
        {
            int j;
            int k;
            int l;
            if(receiverId != null)
                j = receiverId.hashCode();
            else
                j = 0;
            // The result is 37*(37*receiverId + loginId) + relationType, with nulls as 0; for
            // example, receiverId "a" (hash 97) with the others null gives 37*37*97 = 132793,
            // while relationType "a" alone gives 97.
            k = 37 * j;
            if(loginId != null)
                j = loginId.hashCode();
            else
                j = 0;
            l = 37 * (j + k);
            if(relationType != null)
                j = relationType.hashCode();
            else
                j = 0;
            i = j + l;
            hashCode = i;
        }
        return i;
    }

    /**
     * The constructors do not apply these defaults, so unset fields remain null.
     */
    public static final String DEFAULT_LOGINID = "";
    public static final String DEFAULT_RECEIVERID = "";
    public static final String DEFAULT_RELATIONTYPE = "";
    public static final int TAG_LOGINID = 2;
    public static final int TAG_RECEIVERID = 1;
    public static final int TAG_RELATIONTYPE = 3;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String loginId;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String receiverId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String relationType;
}
