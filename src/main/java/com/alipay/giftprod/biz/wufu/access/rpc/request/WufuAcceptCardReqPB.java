/*
 * Protobuf request for receiving a card, with seven string fields bound to tags 1 to 7. The field
 * order in the class differs from the tag order. fillTagValue routes a tag to its field. equals
 * and hashCode walk all seven fields in the same order, and hashCode caches its result in the
 * Message base so repeat calls skip the work.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 接收五福卡片请求参数
 */
public final class WufuAcceptCardReqPB extends Message {

    /**
     * Default constants; the fields themselves start as null and are never set to these here.
     */
    public static final String DEFAULT_CARDID = "";
    public static final String DEFAULT_CLIENTID = "";
    public static final String DEFAULT_FEEDID = "";
    public static final String DEFAULT_RECEIVERTYPE = "";
    public static final String DEFAULT_RECEIVERUSERID = "";
    public static final String DEFAULT_SENDUSERID = "";
    public static final String DEFAULT_SOURCE = "";
    /**
     * Tags fix each field's identity in the encoded form. For example, clientId is 7 even though
     * it is declared last, and renumbering one breaks agreement with the other side.
     */
    public static final int TAG_CARDID = 1;
    public static final int TAG_CLIENTID = 7;
    public static final int TAG_FEEDID = 6;
    public static final int TAG_RECEIVERTYPE = 3;
    public static final int TAG_RECEIVERUSERID = 5;
    public static final int TAG_SENDUSERID = 2;
    public static final int TAG_SOURCE = 4;

    /**
     * 卡片ID
     */
    @ProtoField(tag=TAG_CARDID, type=Message.Datatype.STRING)
    public String cardId;

    /**
     * 发送者用户Id
     */
    @ProtoField(tag=TAG_SENDUSERID, type=Message.Datatype.STRING)
    public String sendUserId;

    /**
     * 卡片接收类型
     */
    @ProtoField(tag=TAG_RECEIVERTYPE, type=Message.Datatype.STRING)
    public String receiverType;

    /**
     * 来源
     */
    @ProtoField(tag=TAG_SOURCE, type=Message.Datatype.STRING)
    public String source;

    /**
     * 接收者Id
     */
    @ProtoField(tag=TAG_RECEIVERUSERID, type=Message.Datatype.STRING)
    public String receiverUserId;

    /**
     * 来源Id
     */
    @ProtoField(tag=TAG_FEEDID, type=Message.Datatype.STRING)
    public String feedId;

    /**
     * 客户端Id
     */
    @ProtoField(tag=TAG_CLIENTID, type=Message.Datatype.STRING)
    public String clientId;

    public WufuAcceptCardReqPB() {

    }

    /**
     * super(that) must run first, so the null check follows it. With a null source, every field
     * stays null.
     */
    public WufuAcceptCardReqPB(WufuAcceptCardReqPB that) {
        super(that);
        if (that == null)
            return;
        cardId = that.cardId;
        sendUserId = that.sendUserId;
        receiverType = that.receiverType;
        source = that.source;
        receiverUserId = that.receiverUserId;
        feedId = that.feedId;
        clientId = that.clientId;
    }

    /**
     * Identity and type checks first, then each of the seven fields through the base class's
     * two-argument equals; a single differing field makes the result false.
     */
    @Override
    public final boolean equals(Object object)
    {
        if (object == this) {
            return true;
        }

        if (!(object instanceof WufuAcceptCardReqPB)) {
            return false;
        }

        WufuAcceptCardReqPB newPB = (WufuAcceptCardReqPB)object;
        return (this.equals(this.cardId, newPB.cardId))
                && (this.equals(this.sendUserId, newPB.sendUserId))
                && (this.equals(this.receiverType, newPB.receiverType))
                && (this.equals(this.source, newPB.source))
                && (this.equals(this.receiverUserId, newPB.receiverUserId))
                && (this.equals(this.feedId, newPB.feedId))
                && (this.equals(this.clientId, newPB.clientId));
    }

    /**
     * Unknown tags are ignored and a non-String value throws ClassCastException. The clientId case
     * has no break, but it is the last case, so nothing follows it.
     */
    public final WufuAcceptCardReqPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_CARDID:
                cardId = (String)value;
                break;
            case TAG_SENDUSERID:
                sendUserId = (String)value;
                break;
            case TAG_RECEIVERTYPE:
                receiverType = (String)value;
                break;
            case TAG_SOURCE:
                source = (String)value;
                break;
            case TAG_RECEIVERUSERID:
                receiverUserId = (String)value;
                break;
            case TAG_FEEDID:
                feedId = (String)value;
                break;
            case TAG_CLIENTID:
                clientId = (String)value;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero marks an uncomputed hash. A result of exactly 0 is not cached and is recomputed
        // each time.
        int i = this.hashCode;
        if (i == 0) {
            i = 0;
            // Seven multiply-by-37 steps with null counted as 0. Int arithmetic wraps: with only
            // cardId set and its hash equal to 1, 37^6 = 2565726409 overflows to -1729240887.
            i = i * 37 + (this.cardId != null ? this.cardId.hashCode() : 0);
            i = i * 37 + (this.sendUserId != null ? this.sendUserId.hashCode() : 0);
            i = i * 37 + (this.receiverType != null ? this.receiverType.hashCode() : 0);
            i = i * 37 + (this.source != null ? this.source.hashCode() : 0);
            i = i * 37 + (this.receiverUserId != null ? this.receiverUserId.hashCode() : 0);
            i = i * 37 + (this.feedId != null ? this.feedId.hashCode() : 0);
            i = i * 37 + (this.clientId != null ? this.clientId.hashCode() : 0);
            // Cached in the base field and not cleared when a field later changes, so fields
            // should be set before hashing.
            this.hashCode = i;
        }
        return i;
    }
}
