/*
 * Carries the grouped-card response as a Wire protobuf message with three fields: a
 * ZHomeBaseRpcResult at tag 1, a repeated FeedPBVO feed at tag 2 and a hasMore flag at tag 3. The
 * copy constructor clones another instance, and fillTagValue sets one field per tag number. equals
 * and hashCode both walk the same three fields, and the hash is cached in the inherited hashCode
 * field.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.FeedPBVO;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 首页获取分组和卡片相关数据返回
 */
public final class FetchGroupCardResp extends Message {

    /**
     * The fields start null, so null marks an unset field, while these constants keep the zero
     * values (an empty list and false) separately.
     */
    public static final List<FeedPBVO> DEFAULT_FEED = Collections.emptyList();
    public static final Boolean DEFAULT_HASMORE = Boolean.valueOf(false);
    /**
     * 通用返回
     */
    @ProtoField(tag = 1)
    public ZHomeBaseRpcResult base;
    /**
     * 首页卡片数据
     */
    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<FeedPBVO> feed;
    /**
     * 是否查询下一页
     */
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean hasMore;

    public FetchGroupCardResp() {
    }

    /**
     * A null source leaves every field null; otherwise base is shared by reference and only feed
     * is passed through copyOf.
     */
    public FetchGroupCardResp(FetchGroupCardResp builder) {
        super(builder);
        if (builder != null) {
            this.base = builder.base;
            this.feed = copyOf(builder.feed);
            this.hasMore = builder.hasMore;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof FetchGroupCardResp)) {
            return false;
        }
        FetchGroupCardResp o = (FetchGroupCardResp)object;
        // The (Object) casts select the Object overload of the inherited equals helper, while feed
        // uses the List overload.
        return equals((Object)(this.base), (Object)(o.base))
               && equals(this.feed, o.feed)
               && equals((Object)(this.hasMore), (Object)(o.hasMore));
    }

    @SuppressWarnings("unchecked")
    public final FetchGroupCardResp fillTagValue(int tag, Object value) {
        // A tag other than 1, 2 or 3 falls through unchanged, and a value of the wrong type throws
        // ClassCastException at the cast.
        switch (tag) {
            case 1:
                this.base = (ZHomeBaseRpcResult)value;
                break;
            case 2:
                this.feed = Message.immutableCopyOf((List)value);
                break;
            case 3:
                this.hasMore = (Boolean)value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed. With all fields null the result is 0, then 0*37+1 = 1 for
        // the null feed, then 1*37+0 = 37. Because this cache is never reset here, fillTagValue
        // must run before the first hashCode call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.base != null ? this.base.hashCode() : 0;
            result = result * 37 + (this.feed != null ? this.feed.hashCode() : 1);
            result = result * 37 + (this.hasMore != null ? this.hasMore.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final int TAG_BASE = 1;
    public static final int TAG_FEED = 2;
    public static final int TAG_HASMORE = 3;
}
