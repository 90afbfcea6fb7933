/*
 * Wire protobuf message for one focus entry: a nested StockElementPB in plateInfo, three string
 * fields, and a repeated relevantStocks list of StockElementPB. Fields are set directly or by tag
 * through fillTagValue, duplicated with the copy constructor, and compared in equals and hashCode
 * over all six fields in declaration order. Because of the nesting, equality and hashing reach
 * into the StockElementPB values. The hash is cached after its first computation, so all fields
 * should be complete before hashCode is called.
 */
package com.alipay.finscbff.quotation.todayfocus;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FocusItemPB extends Message
{

    public static final String DEFAULT_CONTENT = "";
    /**
     * This shared empty list stands for an unset relevantStocks. Collections.emptyList is
     * immutable, so adding to it throws UnsupportedOperationException.
     */
    public static final List<StockElementPB> DEFAULT_RELEVANTSTOCKS = Collections.emptyList();
    public static final String DEFAULT_RELEASETIME = "";
    public static final String DEFAULT_NEWSID = "";
    public static final String DEFAULT_FOCUSITEMID = "";

    public static final int TAG_PLATEINFO = 1;
    public static final int TAG_CONTENT = 2;
    public static final int TAG_RELEVANTSTOCKS = 3;
    public static final int TAG_RELEASETIME = 4;
    public static final int TAG_NEWSID = 5;
    public static final int TAG_FOCUSITEMID = 6;

    @ProtoField(tag = 1)
    public StockElementPB plateInfo;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String content;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<StockElementPB> relevantStocks;

    /**
     * <ul>
     * <li>发布时间</li>
     * </ul>
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String releaseTime;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String newsId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String focusItemId;

    public FocusItemPB()
    {
        super();
    }
    /**
     * plateInfo is assigned by reference, so the copy and the source share the same StockElementPB
     * instance. relevantStocks goes through copyOf instead of being assigned directly.
     */
    public FocusItemPB (FocusItemPB message) {
        super(message);
        if (message == null) return;
        this.plateInfo = message.plateInfo;
        this.content = message.content;
        this.relevantStocks = copyOf(message.relevantStocks);
        this.releaseTime = message.releaseTime;
        this.newsId = message.newsId;
        this.focusItemId = message.focusItemId;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (! (o instanceof FocusItemPB)) return false;
        final FocusItemPB other = (FocusItemPB) o;
        return equals(this.plateInfo, other.plateInfo) &&
                equals(this.content, other.content) &&
                equals(this.relevantStocks, other.relevantStocks) &&
                equals(this.releaseTime, other.releaseTime) &&
                equals(this.newsId, other.newsId) &&
                equals(this.focusItemId, other.focusItemId);
    }

    /**
     * Tag 3 runs the list through immutableCopyOf. The List cast is unchecked, so the element type
     * is not verified at this point.
     */
    public final FocusItemPB fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case 1: this.plateInfo = (StockElementPB) value; break;
            case 2: this.content = (String) value; break;
            case 3: this.relevantStocks = immutableCopyOf((List<StockElementPB>) value); break;
            case 4: this.releaseTime = (String) value; break;
            case 5: this.newsId = (String) value; break;
            case 6: this.focusItemId = (String) value; break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.plateInfo != null ? this.plateInfo.hashCode() : 0);
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
            // A null list contributes 1, the same as the hashCode of an empty java.util.List, so
            // null and empty relevantStocks hash alike. Null scalar and message fields contribute
            // 0.
            result = result * 37 + (this.relevantStocks != null ? this.relevantStocks.hashCode() : 1);
            result = result * 37 + (this.releaseTime != null ? this.releaseTime.hashCode() : 0);
            result = result * 37 + (this.newsId != null ? this.newsId.hashCode() : 0);
            result = result * 37 + (this.focusItemId != null ? this.focusItemId.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
