/*
 * Wire protobuf message for a recommendation, with five string fields under tags 1 to 5 and a
 * repeated list of RecommendChannelItemPB under tag 6. The TAG_ constants, the @ProtoField tags
 * and the fillTagValue cases share these numbers. The list is not assigned directly: it passes
 * through Message.copyOf in the copy constructor and through Message.immutableCopyOf in
 * fillTagValue. equals and hashCode cover all six fields, and the list is compared and hashed
 * through its elements. The hash is cached in the inherited hashCode field.
 */
package com.alipay.paygrowth.common.service.model.dto;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RecommendItemPB extends Message {
    public static final String DEFAULT_ACTIVITYIMGURL = "";
    public static final String DEFAULT_JUMPURL = "";
    public static final String DEFAULT_RECOMMENDCONTENT = "";
    public static final String DEFAULT_RECOMMENDIMG = "";
    public static final String DEFAULT_RECOMMENDTYPE = "";
    /**
     * Collections.emptyList() is immutable, so nothing can be added to this shared default.
     */
    public static final List<RecommendChannelItemPB> DEFAULT_RECOMMENDCHANNELS = Collections.emptyList();
    public static final int TAG_ACTIVITYIMGURL = 5;
    public static final int TAG_JUMPURL = 4;
    public static final int TAG_RECOMMENDCHANNELS = 6;
    public static final int TAG_RECOMMENDCONTENT = 2;
    public static final int TAG_RECOMMENDIMG = 3;
    public static final int TAG_RECOMMENDTYPE = 1;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String activityImgUrl;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String jumpUrl;
    /**
     * This repeated field is null until set, and hashCode counts a null list as 1 rather than 0.
     */
    @ProtoField(label = Label.REPEATED, tag = 6)
    public List<RecommendChannelItemPB> recommendChannels;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String recommendContent;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String recommendImg;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String recommendType;

    public RecommendItemPB() {
    }

    /**
     * The string fields are assigned by reference, and only recommendChannels goes through copyOf.
     * A null source leaves every field null.
     */
    public RecommendItemPB(RecommendItemPB recommendItemPB) {
        super(recommendItemPB);
        if (recommendItemPB != null) {
            this.recommendType = recommendItemPB.recommendType;
            this.recommendContent = recommendItemPB.recommendContent;
            this.recommendImg = recommendItemPB.recommendImg;
            this.jumpUrl = recommendItemPB.jumpUrl;
            this.activityImgUrl = recommendItemPB.activityImgUrl;
            this.recommendChannels = copyOf(recommendItemPB.recommendChannels);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecommendItemPB)) {
            return false;
        }
        RecommendItemPB recommendItemPB = (RecommendItemPB) obj;
        if (!equals(this.recommendType, recommendItemPB.recommendType) || !equals(this.recommendContent,
                recommendItemPB.recommendContent) || !equals(this.recommendImg,
                        recommendItemPB.recommendImg) || !equals(this.jumpUrl,
                                recommendItemPB.jumpUrl) || !equals(this.activityImgUrl,
                                        recommendItemPB.activityImgUrl) || !equals(this.recommendChannels, recommendItemPB.recommendChannels)) {
            return false;
        }
        return true;
    }

    /**
     * Returns this for chaining. For tag 6 the raw List cast is unchecked, so the element types
     * are not checked here. Tags outside 1 to 6 are ignored.
     */
    public final RecommendItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.recommendType = (String) value;
                break;
            case 2:
                this.recommendContent = (String) value;
                break;
            case 3:
                this.recommendImg = (String) value;
                break;
            case 4:
                this.jumpUrl = (String) value;
                break;
            case 5:
                this.activityImgUrl = (String) value;
                break;
            case 6:
                this.recommendChannels = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed. The cache is not reset when fields or list contents change,
        // so fill the message before hashing.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        int i2 = 0;
        if (this.recommendType != null) {
            hashCode = this.recommendType.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = hashCode * 37;
        if (this.recommendContent != null) {
            i = this.recommendContent.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.recommendImg != null) {
            hashCode = this.recommendImg.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.jumpUrl != null) {
            i = this.jumpUrl.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.activityImgUrl != null) {
            i = this.activityImgUrl.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        // A null list contributes 1, the same as an empty list's List.hashCode, so an unset list
        // and an empty list hash alike.
        if (this.recommendChannels != null) {
            i2 = this.recommendChannels.hashCode();
        } else {
            i2 = 1;
        }
        // With every field null, each step stays at 0 and the final total is 0 + 1 = 1, so an
        // empty message caches 1 rather than leaving the cache at 0.
        i = hashCode + i2;
        this.hashCode = i;
        return i;
    }
}
