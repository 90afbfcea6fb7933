/*
 * Protobuf request for asking friends for a card. It holds a repeated list of receiver messages
 * and three string fields. fillTagValue assigns a decoded value by tag, passing the list through
 * the base class's immutableCopyOf helper. The copy constructor passes the list through copyOf,
 * and the strings are assigned directly. equals and hashCode cover all four fields, and the hash
 * is cached in the Message base.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.alipay.giftprod.biz.wufu.access.rpc.vo.WufuBegCardReceiverVoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 向好友讨卡请求参数
 */
public final class WufuBegCardReqPB extends Message {

    /**
     * An empty-list default constant. The receiverVos field itself starts as null, not this list.
     */
    public static final List<WufuBegCardReceiverVoPB> DEFAULT_RECEIVERVOS
            = Collections.emptyList();
    public static final String DEFAULT_BEGTYPE = "";
    public static final String DEFAULT_CARDTEMPLATEID = "";
    public static final String DEFAULT_SOURCE = "";
    public static final int TAG_BEGTYPE = 4;
    public static final int TAG_CARDTEMPLATEID = 3;
    public static final int TAG_RECEIVERVOS = 1;
    public static final int TAG_SOURCE = 2;

    /**
     * 接收者列表
     */
    @ProtoField(tag=TAG_RECEIVERVOS, label=Message.Label.REPEATED)
    public List<WufuBegCardReceiverVoPB> receiverVos;

    /**
     * 请求渠道
     */
    @ProtoField(tag=TAG_SOURCE, type=Message.Datatype.STRING)
    public String source;

    /**
     * 卡片模版Id
     */
    @ProtoField(tag=TAG_CARDTEMPLATEID, type=Message.Datatype.STRING)
    public String cardTemplateId;

    /**
     * 讨卡类型
     */
    @ProtoField(tag=TAG_BEGTYPE, type=Message.Datatype.STRING)
    public String begType;

    public WufuBegCardReqPB() {

    }

    /**
     * The null check must follow super(that). A null source leaves all fields null.
     */
    public WufuBegCardReqPB(WufuBegCardReqPB that) {
        super(that);
        if (that == null)
            return;
        receiverVos = copyOf(that.receiverVos);
        source = that.source;
        cardTemplateId = that.cardTemplateId;
        begType = that.begType;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object == this) {
            return true;
        }

        if (!(object instanceof WufuBegCardReqPB)) {
            return false;
        }

        WufuBegCardReqPB newPB = (WufuBegCardReqPB)object;
        return (this.equals(this.receiverVos, newPB.receiverVos))
                && (this.equals(this.source, newPB.source))
                && (this.equals(this.cardTemplateId, newPB.cardTemplateId))
                && (this.equals(this.begType, newPB.begType));
    }

    /**
     * The unchecked cast assumes the value is a List of WufuBegCardReceiverVoPB; the list tag
     * stores it through immutableCopyOf. Unknown tags are ignored.
     */
    public final WufuBegCardReqPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_RECEIVERVOS:
                receiverVos = immutableCopyOf((List<WufuBegCardReceiverVoPB>)value);
                break;
            case TAG_SOURCE:
                source = (String)value;
                break;
            case TAG_CARDTEMPLATEID:
                cardTemplateId = (String)value;
                break;
            case TAG_BEGTYPE:
                begType = (String)value;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = 0;
            // A null list contributes 1 here, not 0, so a request with every field null hashes to
            // 1*37^3 = 50653. An empty list also contributes 1, since an empty List's hashCode is
            // 1 by the List contract.
            i = i * 37 + (this.receiverVos != null ? this.receiverVos.hashCode() : 1);
            i = i * 37 + (this.source != null ? this.source.hashCode() : 0);
            i = i * 37 + (this.cardTemplateId != null ? this.cardTemplateId.hashCode() : 0);
            i = i * 37 + (this.begType != null ? this.begType.hashCode() : 0);
            // Stored in the base field and reused, so later field changes are not reflected.
            this.hashCode = i;
        }
        return i;
    }
}
