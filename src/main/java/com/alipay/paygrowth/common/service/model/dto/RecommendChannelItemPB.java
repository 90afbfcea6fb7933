/*
 * Wire protobuf message for one recommended pay channel. It has four string fields, a nested
 * EquityItemPB under tag 5 and a MapStringString extInfo under tag 6. The TAG_ constants, the
 * @ProtoField tags and the fillTagValue cases keep numbers 1 to 6 in step. equals and hashCode
 * take in all six fields, reaching into the nested equity item, and the hash is cached in the
 * inherited hashCode field. It mirrors the plain RecommendChannelItem DTO field for field, using
 * PB types for the nested parts.
 */
package com.alipay.paygrowth.common.service.model.dto;

import com.alipay.paygrowth.common.service.model.result.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RecommendChannelItemPB extends Message {
    public static final String DEFAULT_CHANNELCODE = "";
    public static final String DEFAULT_DISPLAYNAME = "";
    public static final String DEFAULT_EXTRACONTENT = "";
    public static final String DEFAULT_IMGURL = "";
    public static final int TAG_CHANNELCODE = 1;
    public static final int TAG_DISPLAYNAME = 2;
    public static final int TAG_EQUITYITEM = 5;
    public static final int TAG_EXTINFO = 6;
    public static final int TAG_EXTRACONTENT = 3;
    public static final int TAG_IMGURL = 4;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String channelCode;
    @ProtoField(tag = 5)
    public EquityItemPB equityItem;
    @ProtoField(tag = 6)
    public MapStringString extInfo;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String extraContent;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String imgUrl;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String displayName;

    public RecommendChannelItemPB() {
    }

    /**
     * Makes a shallow copy: equityItem and extInfo keep the same object references as the source,
     * so a change made to a nested object through one message shows in the other. A null source
     * leaves all fields null.
     */
    public RecommendChannelItemPB(RecommendChannelItemPB recommendChannelItemPB) {
        super(recommendChannelItemPB);
        if (recommendChannelItemPB != null) {
            this.channelCode = recommendChannelItemPB.channelCode;
            this.displayName = recommendChannelItemPB.displayName;
            this.extraContent = recommendChannelItemPB.extraContent;
            this.imgUrl = recommendChannelItemPB.imgUrl;
            this.equityItem = recommendChannelItemPB.equityItem;
            this.extInfo = recommendChannelItemPB.extInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecommendChannelItemPB)) {
            return false;
        }
        RecommendChannelItemPB recommendChannelItemPB = (RecommendChannelItemPB) obj;
        if (!equals(this.channelCode, recommendChannelItemPB.channelCode) || !equals(this.displayName,
                recommendChannelItemPB.displayName) || !equals(this.extraContent,
                        recommendChannelItemPB.extraContent) || !equals(this.imgUrl,
                                recommendChannelItemPB.imgUrl) || !equals(this.equityItem,
                                        recommendChannelItemPB.equityItem) || !equals(this.extInfo,
                                                recommendChannelItemPB.extInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Returns this for chaining. Tag 5 expects an EquityItemPB and tag 6 a MapStringString, and a
     * value of the wrong type throws ClassCastException. Tags outside 1 to 6 are ignored.
     */
    public final RecommendChannelItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.channelCode = (String) value;
                break;
            case 2:
                this.displayName = (String) value;
                break;
            case 3:
                this.extraContent = (String) value;
                break;
            case 4:
                this.imgUrl = (String) value;
                break;
            case 5:
                this.equityItem = (EquityItemPB) value;
                break;
            case 6:
                this.extInfo = (MapStringString) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means not computed yet, so a true hash of 0 is recomputed each time. The cache is
        // never reset here, so all fields, including the nested equity item, should be final
        // before the first call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        int i2 = 0;
        if (this.channelCode != null) {
            hashCode = this.channelCode.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = hashCode * 37;
        if (this.displayName != null) {
            i = this.displayName.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.extraContent != null) {
            hashCode = this.extraContent.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.imgUrl != null) {
            i = this.imgUrl.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        // Calls the nested EquityItemPB.hashCode, which also fills that item's own cache.
        if (this.equityItem != null) {
            hashCode = this.equityItem.hashCode();
        } else {
            hashCode = 0;
        }
        // Each step multiplies the running total by 37 before adding the next field in tag order,
        // with nulls as 0. With only channelCode = "a" (hash 97) set, the result is 97*37^5 =
        // 6726363829, which wraps in int arithmetic to -1863570763.
        hashCode = (i + hashCode) * 37;
        if (this.extInfo != null) {
            i2 = this.extInfo.hashCode();
        }
        i = hashCode + i2;
        this.hashCode = i;
        return i;
    }
}
