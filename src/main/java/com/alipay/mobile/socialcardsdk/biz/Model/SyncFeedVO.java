/*
 * Wire protobuf message for one downstream sync item, which carries a feed card or a category, an
 * op code, a creation time and an extend string. Wire's parser fills the annotated public fields,
 * and fillTagValue sets the same fields by tag number. equals and hashCode both cover all five
 * fields.
 */
package com.alipay.mobile.socialcardsdk.biz.Model;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.CategoryPbVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.FeedPBVO;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 下行同步模型VO
 */
public final class SyncFeedVO extends Message {

    public static final int TAG_FEED = 1;
    public static final int TAG_OP = 2;
    public static final int TAG_CT = 3;
    public static final int TAG_CATEGORY = 4;
    public static final int TAG_EXTEND = 5;

    /**
     * Default values for the optional scalar fields; nothing in this class applies them, so unset
     * fields stay null.
     */
    public static final String DEFAULT_OP = "";
    public static final Long DEFAULT_CT = Long.valueOf(0L);
    public static final String DEFAULT_EXTEND = "";

    /**
     * 一般信息卡 新增或者更新的卡片数据
     */
    @ProtoField(tag = 1)
    public FeedPBVO feed;

    /**
     * 一般信息卡 新增还是更新 "A"
     * 'A' 新增
     * 'UC' 更新
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String op;

    /**
     * 一般信息卡 创建的时间
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long ct;

    /**
     * 新增更新本地分组，只带一个分组的信息
     */
    @ProtoField(tag = 4)
    public CategoryPbVO category;

    /**
     * 一般信息卡 扩展参数
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String extend;

    public SyncFeedVO() {
    }

    /**
     * Copies the five field references from builder, so the copy shares the same FeedPBVO and
     * CategoryPbVO objects; a null builder leaves all five fields null.
     */
    public SyncFeedVO(SyncFeedVO builder) {
        super(builder);
        if (builder != null) {
            this.feed = builder.feed;
            this.op = builder.op;
            this.ct = builder.ct;
            this.category = builder.category;
            this.extend = builder.extend;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SyncFeedVO)) {
            return false;
        }
        SyncFeedVO o = ((SyncFeedVO) obj);
        // Two messages are equal only when all five fields match through Message's equals helper;
        // the feed and category objects are compared by their own equals.
        return equals(feed, o.feed)
                && equals(op, o.op)
                && equals(ct, o.ct)
                && equals(category, o.category)
                && equals(extend, o.extend);
    }

    /**
     * Sets the field for a TAG_ value and returns this for chaining. An unknown tag changes
     * nothing, and a value of the wrong type for the tag throws ClassCastException.
     */
    public final SyncFeedVO fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_FEED: {
                this.feed = (FeedPBVO) value;
                break;
            }
            case TAG_OP: {
                this.op = (String) value;
                break;
            }
            case TAG_CT: {
                this.ct = (Long) value;
                break;
            }
            case TAG_CATEGORY: {
                this.category = (CategoryPbVO) value;
                break;
            }
            case TAG_EXTEND: {
                this.extend = (String) value;
                break;
            }
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, so set all fields before the first
        // call. A computed result of 0 cannot be told apart from "not cached", so it is recomputed
        // on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = ((this.feed != null) ? this.feed.hashCode() : 0);
            // Fields are combined in declaration order with multiplier 37, and nulls count as 0.
            // With only op = "A" (hash 65) set, the steps give 65, then 2405, 88985 and 3292445.
            result = result * 37 + ((this.op != null) ? this.op.hashCode() : 0);
            result = result * 37 + ((this.ct != null) ? this.ct.hashCode() : 0);
            result = result * 37 + ((this.category != null) ? this.category.hashCode() : 0);
            result = result * 37 + ((this.extend != null) ? this.extend.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
