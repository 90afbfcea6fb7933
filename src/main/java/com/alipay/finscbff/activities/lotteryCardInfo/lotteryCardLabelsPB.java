/*
 * Defines the content of the lottery card area as a Wire protobuf message: an icon URL, an icon
 * title, a main title, a subtitle and a repeated list of lotteryCardActionPB blocks. The four
 * strings are assigned as given. The list instead passes through base-class helpers, copyOf when
 * the message is copied and immutableCopyOf when it is filled by tag. The message is nested under
 * tag 2 of queryLotteryCardInfosResultPB, and its equals and hashCode cover all five fields,
 * comparing the list element by element through lotteryCardActionPB.
 */
package com.alipay.finscbff.activities.lotteryCardInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class lotteryCardLabelsPB extends Message {

    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_ICONTITLE = "";
    public static final String DEFAULT_CARDTITLE = "";
    public static final String DEFAULT_SUBTITLE = "";
    /**
     * This default is not assigned here, so a fresh message has cardActions null rather than this
     * empty list.
     */
    public static final List<lotteryCardActionPB> DEFAULT_CARDACTIONS = Collections
        .emptyList();

    public static final int TAG_ICONURL = 1;
    public static final int TAG_ICONTITLE = 2;
    public static final int TAG_CARDTITLE = 3;
    public static final int TAG_SUBTITLE = 4;
    /**
     * Tag 5 is REPEATED, so each block is sent under the same field number and collected into
     * cardActions.
     */
    public static final int TAG_CARDACTIONS = 5;

    /**
     * 开卡区域icon
     */
    @ProtoField(tag = TAG_ICONURL, type = Datatype.STRING)
    public String iconUrl;

    /**
     * 开卡区icon标题
     */
    @ProtoField(tag = TAG_ICONTITLE, type = Datatype.STRING)
    public String iconTitle;

    /**
     * 开卡区域主标题
     */
    @ProtoField(tag = TAG_CARDTITLE, type = Datatype.STRING)
    public String cardTitle;

    /**
     * 开卡区域副标题
     */
    @ProtoField(tag = TAG_SUBTITLE, type = Datatype.STRING)
    public String subTitle;

    /**
     * 开卡区域方块内容
     */
    @ProtoField(tag = TAG_CARDACTIONS, label = Label.REPEATED)
    public List<lotteryCardActionPB> cardActions;

    public lotteryCardLabelsPB() {
    }

    /**
     * The strings are shared by reference, while the list goes through copyOf.
     */
    public lotteryCardLabelsPB(lotteryCardLabelsPB other) {
        super(other);
        if (other != null) {
            this.iconUrl = other.iconUrl;
            this.iconTitle = other.iconTitle;
            this.cardTitle = other.cardTitle;
            this.subTitle = other.subTitle;
            this.cardActions = copyOf(other.cardActions);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof lotteryCardLabelsPB))
            return false;
        lotteryCardLabelsPB other = (lotteryCardLabelsPB) obj;
        return equals(iconUrl, other.iconUrl) && equals(iconTitle, other.iconTitle)
               && equals(cardTitle, other.cardTitle) && equals(subTitle, other.subTitle)
               && equals(cardActions, other.cardActions);
    }

    /**
     * Tag 5 expects a List, and the unchecked cast cannot verify that its elements are
     * lotteryCardActionPB.
     */
    public final lotteryCardLabelsPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ICONURL:
                iconUrl = (String) value;
                break;
            case TAG_ICONTITLE:
                iconTitle = (String) value;
                break;
            case TAG_CARDTITLE:
                cardTitle = (String) value;
                break;
            case TAG_SUBTITLE:
                subTitle = (String) value;
                break;
            case TAG_CARDACTIONS:
                cardActions = immutableCopyOf((List<lotteryCardActionPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // The five fields fold in tag order with multiplier 37. A null cardActions adds 1, the
            // same amount an empty List adds (an empty List hashes to 1), so null and empty lists
            // hash alike. With all strings null and no list the hash is 1.
            hashCode = ((((iconUrl != null ? iconUrl.hashCode() : 0) * 37
                       + (iconTitle != null ? iconTitle.hashCode() : 0)) * 37
                       + (cardTitle != null ? cardTitle.hashCode() : 0)) * 37
                       + (subTitle != null ? subTitle.hashCode() : 0)) * 37
                       + (cardActions != null ? cardActions.hashCode() : 1);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
