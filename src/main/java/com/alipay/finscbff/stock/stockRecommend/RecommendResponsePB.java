/*
 * Wire protobuf message returned by StockStockRecommend.query. It has a success flag, result code,
 * description and view text, a show type, and one nested RecommendItemPB. The fields are set
 * directly, through the copy constructor or through fillTagValue by tag. equals and hashCode cover
 * all six fields, and for the nested item they call that item's own equals and hashCode. The hash
 * is cached on the instance.
 */
package com.alipay.finscbff.stock.stockRecommend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RecommendResponsePB extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * Like the other DEFAULT_ constants, this is not assigned to the field, so success reads null
     * until it is set.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final int TAG_RECOMMEND = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    /**
     * No Datatype is given for this field, so its message type follows from the declared field
     * type, RecommendItemPB.
     */
    @ProtoField(tag = 6)
    public RecommendItemPB recommend;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    public RecommendResponsePB() {
    }

    /**
     * Copy constructor: copies field references, so the copy shares the same RecommendItemPB
     * instance as the source, and a change to that item shows in both; a null source leaves all
     * fields null.
     */
    public RecommendResponsePB(RecommendResponsePB recommendResponsePB) {
        super(recommendResponsePB);
        if (recommendResponsePB != null) {
            this.success = recommendResponsePB.success;
            this.resultCode = recommendResponsePB.resultCode;
            this.resultDesc = recommendResponsePB.resultDesc;
            this.resultView = recommendResponsePB.resultView;
            this.showType = recommendResponsePB.showType;
            this.recommend = recommendResponsePB.recommend;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecommendResponsePB)) {
            return false;
        }
        RecommendResponsePB recommendResponsePB = (RecommendResponsePB) obj;
        // The final check calls RecommendItemPB.equals, so two responses match only when all five
        // fields of their items also match.
        return equals(this.success, recommendResponsePB.success) && equals(this.resultCode, recommendResponsePB.resultCode) && equals(this.resultDesc, recommendResponsePB.resultDesc) && equals(this.resultView, recommendResponsePB.resultView) && equals(this.showType, recommendResponsePB.showType) && equals(this.recommend, recommendResponsePB.recommend);
    }

    /**
     * Tag 6 expects a RecommendItemPB; a value of any other type throws ClassCastException, and an
     * unknown tag is ignored.
     */
    public final RecommendResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.showType = (Integer) value;
                break;
            case 6:
                this.recommend = (RecommendItemPB) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached and 0 means not yet computed; because the nested hash is cached
        // separately, changing the item after either hash is taken leaves a stale value.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        int i3 = 0;
        if (this.success != null) {
            i2 = this.success.hashCode();
        } else {
            i2 = 0;
        }
        // Fields are folded in tag order as running total times 37 plus the field's hash, with
        // null counting as 0. Example: if only showType is 5, the step after showType multiplies 5
        // by 37, giving 185, and the null recommend adds 0.
        i2 *= 37;
        if (this.resultCode != null) {
            i = this.resultCode.hashCode();
        } else {
            i = 0;
        }
        i = (i2 + i) * 37;
        if (this.resultDesc != null) {
            i2 = this.resultDesc.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.resultView != null) {
            i2 = this.resultView.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.showType != null) {
            i2 = this.showType.hashCode();
        } else {
            i2 = 0;
        }
        i2 = (i + i2) * 37;
        // The nested item's hash is added last, with no trailing multiply.
        if (this.recommend != null) {
            i3 = this.recommend.hashCode();
        }
        i2 += i3;
        this.hashCode = i2;
        return i2;
    }
}
