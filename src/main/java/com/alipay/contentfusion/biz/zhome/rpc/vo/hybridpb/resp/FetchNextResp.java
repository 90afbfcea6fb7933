/*
 * Carries the next-page response as a Wire protobuf message. Its three fields have the same tags
 * and types as FetchGroupCardResp: a ZHomeBaseRpcResult at tag 1, a repeated FeedPBVO feed at tag
 * 2 and a hasMore flag at tag 3. The copy constructor and fillTagValue fill the fields, and equals
 * and hashCode compare and hash the same three, with the hash cached in the inherited hashCode
 * field.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.FeedPBVO;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 首页加下一页数据返回
 */
public final class FetchNextResp extends Message {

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

    public FetchNextResp() {
    }

    /**
     * With a null source all fields stay null; otherwise base is shared, not cloned, and feed
     * passes through copyOf.
     */
    public FetchNextResp(FetchNextResp builder) {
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
        if (!(object instanceof FetchNextResp)) {
            return false;
        }
        FetchNextResp o = (FetchNextResp)object;
        return equals((Object)(this.base), (Object)(o.base))
               && equals(this.feed, o.feed)
               && equals((Object)(this.hasMore), (Object)(o.hasMore));
    }

    @SuppressWarnings("unchecked")
    public final FetchNextResp fillTagValue(int tag, Object value) {
        // The list is stored through Message.immutableCopyOf rather than assigned directly. Tags
        // other than 1 to 3 are ignored.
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
        // Zero means not computed. For example, a message with only hasMore set to true hashes as
        // 0, then 1, then 1*37+1231 = 1268. This cache is not cleared by fillTagValue.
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
