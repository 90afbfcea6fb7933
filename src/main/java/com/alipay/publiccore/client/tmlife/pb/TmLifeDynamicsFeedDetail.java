/*
 * Carries one page of a dynamics feed as a Wire protobuf message. The page holds the index used to
 * request the next page, a flag saying whether more pages follow, and a repeated list of
 * TmLifeDynamicsDetailInfo entries. fillTagValue sets fields by tag, including the whole list at
 * once. equals and hashCode cover all three fields, and the hash is cached on first computation.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 动态列表
 */
public final class TmLifeDynamicsFeedDetail extends Message {

    public static final int TAG_LASTINDEX = 1;
    public static final int TAG_HASMORE = 2;
    public static final int TAG_DYNAMICSLIST = 3;
    public static final Boolean DEFAULT_HASMORE = false;
    public static final String DEFAULT_LASTINDEX = "";
    /**
     * This empty-list default is never assigned to dynamicsList here, so an absent list stays
     * null.
     */
    public static final List<TmLifeDynamicsDetailInfo> DEFAULT_DYNAMICSLIST = Collections.emptyList();
    /**
     * 下一页索引
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String lastIndex;

    /**
     * 是否还有更多
     */
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean hasMore;

    /**
     * 动态列表
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<TmLifeDynamicsDetailInfo> dynamicsList;

    public TmLifeDynamicsFeedDetail() {
    }

    public TmLifeDynamicsFeedDetail(TmLifeDynamicsFeedDetail message) {
        super(message);
        if (message == null) return;
        this.lastIndex = message.lastIndex;
        this.hasMore = message.hasMore;
        // The list goes through the base class's copyOf helper, whereas the two scalar fields are
        // assigned directly.
        this.dynamicsList = copyOf(message.dynamicsList);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TmLifeDynamicsFeedDetail)) return false;
        TmLifeDynamicsFeedDetail another = (TmLifeDynamicsFeedDetail) obj;
        return equals(lastIndex, another.lastIndex)
            && equals(hasMore, another.hasMore)
            && equals(dynamicsList, another.dynamicsList);
    }

    public final TmLifeDynamicsFeedDetail fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_LASTINDEX: this.lastIndex = (String) value; break;
            case TAG_HASMORE: this.hasMore = (Boolean) value; break;
            // The list value is passed through the base class's immutableCopyOf helper. Its cast
            // is unchecked, so wrong element types are not caught here and would only surface when
            // elements are read.
            case TAG_DYNAMICSLIST: this.dynamicsList = immutableCopyOf((List<TmLifeDynamicsDetailInfo>) value); break;
            default: break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = lastIndex != null ? lastIndex.hashCode() : 0;
            result = result * 37 + (hasMore != null ? hasMore.hashCode() : 0);
            // A null list adds 1 rather than 0. A message with all fields null therefore hashes to
            // 1, which is cached. A null list and an empty list, whose List hashCode is 1, hash
            // alike.
            result = result * 37 + (dynamicsList != null ? dynamicsList.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
