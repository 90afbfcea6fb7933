/*
 * Wire protobuf message for a receiver identified by two strings, receiverId and loginId, which
 * can be set directly or by tag through fillTagValue. equals and hashCode both compare these two
 * fields, and the hash is cached in the inherited hashCode field once it is non-zero.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuGiveCardReceiverVoPB extends Message
{

    public WufuGiveCardReceiverVoPB()
    {
    }

    /**
     * Copies both references; a null source leaves the fields null.
     */
    public WufuGiveCardReceiverVoPB(WufuGiveCardReceiverVoPB wufugivecardreceivervopb)
    {
        super(wufugivecardreceivervopb);
        if(wufugivecardreceivervopb != null)
        {
            receiverId = wufugivecardreceivervopb.receiverId;
            loginId = wufugivecardreceivervopb.loginId;
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if(obj != this)
        {
            if(!(obj instanceof WufuGiveCardReceiverVoPB))
                return false;
            WufuGiveCardReceiverVoPB wufugivecardreceivervopb = (WufuGiveCardReceiverVoPB)obj;
            if(!equals(receiverId, wufugivecardreceivervopb.receiverId) || !equals(loginId, wufugivecardreceivervopb.loginId))
                flag = false;
        }
        return flag;
    }

    /**
     * Tag 1 sets receiverId and tag 2 sets loginId; other tags change nothing, and this is
     * returned for chaining.
     */
    public final WufuGiveCardReceiverVoPB fillTagValue(int tag, Object value)
    {
        switch(tag)
        {
        case 1:
            receiverId = (String)value;
            break;
        case 2:
            loginId = (String)value;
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
            if(receiverId != null)
                j = receiverId.hashCode();
            else
                j = 0;
            // The result is 37*receiverId + loginId, with nulls as 0; receiverId "a" (hash 97)
            // with a null loginId gives 3589. Both null give 0, which is never cached, so it is
            // recomputed on each call.
            k = 37 * j;
            if(loginId != null)
                j = loginId.hashCode();
            else
                j = 0;
            i = j + k;
            hashCode = i;
        }
        return i;
    }

    public static final String DEFAULT_LOGINID = "";
    public static final String DEFAULT_RECEIVERID = "";
    public static final int TAG_LOGINID = 2;
    public static final int TAG_RECEIVERID = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String loginId;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String receiverId;
}
