/*
 * Wire protobuf message holding seven optional score-panel fields, each bound to a tag from 1 to 7
 * by its @ProtoField annotation and mirrored by a TAG_ constant. Besides direct assignment, fields
 * are set by the copy constructor or by fillTagValue, which routes a tag and an untyped value to
 * the matching field. equals and hashCode both cover all seven fields, and hashCode caches its
 * result in the hashCode field inherited from Message.
 */
package com.pelrilia.zmxy.zmcustprod.core.model.common;

import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ZmScoreVOPB extends Message {

    // 信用评分
    @ProtoField(tag = 1, type = INT32)
    public Integer                                    score;

    // 评估时间
    @ProtoField(tag = 2, type = STRING)
    public String                                     updateTime;

    // 评分描述
    @ProtoField(tag = 3, type = STRING)
    public String                                     levelDesc;

    /**
     * Tag 4, the only floating-point field; its default constant is zero.
     */
    @ProtoField(tag = 4, type = DOUBLE)
    public Double                                     drawRatio;

    // 商户图片地址
    @ProtoField(tag = 5, type = STRING)
    public String                                     imageUrl;

    // 芝麻信用面板的商户图片的点击链接
    @ProtoField(tag = 6, type = STRING)
    public String                                     imageClickingUrl;

    // 芝麻分数打开的web页面
    @ProtoField(tag = 7, type = STRING)
    public String                                     scoreClickUrl;

    /**
     * Default values, one per field: the string fields default to empty, and score and drawRatio
     * default to zero.
     */
    public static final String                        DEFAULT_IMAGECLICKINGURL = "";
    public static final String                        DEFAULT_IMAGEURL      = "";
    public static final String                        DEFAULT_LEVELDESC     = "";
    public static final String                        DEFAULT_SCORECLICKURL = "";
    public static final String                        DEFAULT_UPDATETIME    = "";

    public static final Integer                       DEFAULT_SCORE         = 0;
    public static final Double                        DEFAULT_DRAWRATIO     = 0D;

    public static final int                           TAG_SCORE             = 1;
    public static final int                           TAG_UPDATETIME        = 2;
    public static final int                           TAG_LEVELDESC         = 3;
    public static final int                           TAG_DRAWRATIO         = 4;
    public static final int                           TAG_IMAGEURL          = 5;
    public static final int                           TAG_IMAGECLICKINGURL  = 6;
    public static final int                           TAG_SCORECLICKURL     = 7;

    public ZmScoreVOPB() {
        super();
    }

    /**
     * Copies all seven field references from source; a null source leaves every field null, the
     * same as the no-argument constructor.
     */
    public ZmScoreVOPB(ZmScoreVOPB source) {
        super(source);
        if (source != null) {
            this.score = source.score;
            this.updateTime = source.updateTime;
            this.levelDesc = source.levelDesc;
            this.drawRatio = source.drawRatio;
            this.imageUrl = source.imageUrl;
            this.imageClickingUrl = source.imageClickingUrl;
            this.scoreClickUrl = source.scoreClickUrl;
        }
    }

    /**
     * Sets the field whose tag matches and returns this, so calls chain: fillTagValue(1,
     * 700).fillTagValue(4, 0.5) leaves score 700 and drawRatio 0.5. The value is cast to the
     * field's type, so a String passed for tag 1 throws ClassCastException, while a null value
     * just clears the field.
     */
    public final ZmScoreVOPB fillTagValue(int tag, Object value) {

        switch (tag) {
            case TAG_SCORE:
                this.score = (Integer) value;
                break;
            case TAG_UPDATETIME:
                this.updateTime = (String) value;
                break;
            case TAG_LEVELDESC:
                this.levelDesc = (String) value;
                break;
            case TAG_DRAWRATIO:
                this.drawRatio = (Double) value;
                break;
            case TAG_IMAGEURL:
                this.imageUrl = (String) value;
                break;
            case TAG_IMAGECLICKINGURL:
                this.imageClickingUrl = (String) value;
                break;
            case TAG_SCORECLICKURL:
                this.scoreClickUrl = (String) value;
                break;

            // Tags outside 1 to 7 are ignored and the object is returned unchanged.
            default:
        }

        return this;
    }

    /**
     * Two messages are equal when all seven fields match pairwise through the two-argument equals
     * helper inherited from Message; the class is final, so the instanceof test is enough.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof ZmScoreVOPB)) {
            return false;
        }

        ZmScoreVOPB o = (ZmScoreVOPB) other;
        return equals(score, o.score) && equals(updateTime, o.updateTime) && equals(levelDesc, o.levelDesc)
            && equals(drawRatio, o.drawRatio) && equals(imageUrl, o.imageUrl)
            && equals(imageClickingUrl, o.imageClickingUrl) && equals(scoreClickUrl, o.scoreClickUrl);
    }

    /**
     * A stored value of 0 means not yet computed, so the fields are hashed once and later calls
     * reuse the stored value without reading the fields again. Each field is folded in as result *
     * 37 plus its hash, with null counting as 0. For example, with only scoreClickUrl set, every
     * earlier step stays 0 and the result is scoreClickUrl.hashCode(). A combined hash of exactly
     * 0 is recomputed on each call.
     */
    public final int hashCode() {
        int result = hashCode;

        if (result == 0) {
            result = score != null ? score.hashCode() : 0;
            result = result * 37 + (updateTime != null ? updateTime.hashCode() : 0);
            result = result * 37 + (levelDesc != null ? levelDesc.hashCode() : 0);
            result = result * 37 + (drawRatio != null ? drawRatio.hashCode() : 0);
            result = result * 37 + (imageUrl != null ? imageUrl.hashCode() : 0);
            result = result * 37 + (imageClickingUrl != null ? imageClickingUrl.hashCode() : 0);
            result = result * 37 + (scoreClickUrl != null ? scoreClickUrl.hashCode() : 0);

            hashCode = result;
        }

        return result;
    }
}
