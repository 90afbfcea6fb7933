/*
 * Describes one market-movement entry as a Wire protobuf message: an id, text content, two INT64
 * times, lists of related sectors and related stocks as RelateItemPB messages, and a list of tag
 * strings. Decoding fills it field by field through fillTagValue, and MarketTrendResultPB carries
 * a list of these entries. equals and hashCode both cover all seven fields in the same order. The
 * nested RelateItemPB lists are compared and hashed by their elements' own methods.
 */
package com.alipay.finscbff.stock.marketTrend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MarketTrendItemPB extends Message {

    /**
     * These defaults are for readers only: fields start null, and the class never substitutes
     * these values.
     */
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_EXPID = "";
    public static final Long DEFAULT_PUBLISHTIME = Long.valueOf(0L);
    public static final Long DEFAULT_YIDONGTIME = Long.valueOf(0L);
    public static final List<RelateItemPB> DEFAULT_RELATESECTOR = Collections.emptyList();
    public static final List<RelateItemPB> DEFAULT_RELATESTOCK = Collections.emptyList();
    public static final List<String> DEFAULT_OPERATETAGS = Collections.emptyList();
    /**
     * The tags run 1 to 7 in field-declaration order, not in the order of these constants. The
     * literal case labels in fillTagValue must stay in step with these values.
     */
    public static final int TAG_CONTENT = 2;
    public static final int TAG_EXPID = 1;
    public static final int TAG_OPERATETAGS = 7;
    public static final int TAG_PUBLISHTIME = 3;
    public static final int TAG_RELATESECTOR = 5;
    public static final int TAG_RELATESTOCK = 6;
    public static final int TAG_YIDONGTIME = 4;
    /**
     * 标识
     */
    @ProtoField(tag = TAG_EXPID, type = Message.Datatype.STRING)
    public String expId;
    /**
     * 内容
     */
    @ProtoField(tag = TAG_CONTENT, type = Message.Datatype.STRING)
    public String content;
    /**
     * 时间
     */
    @ProtoField(tag = TAG_PUBLISHTIME, type = Message.Datatype.INT64)
    public Long publishTime;
    /**
     * 异动时间
     */
    @ProtoField(tag = TAG_YIDONGTIME, type = Message.Datatype.INT64)
    public Long yiDongTime;
    /**
     * 相关板块
     */
    @ProtoField(tag = TAG_RELATESECTOR, label = Message.Label.REPEATED)
    public List<RelateItemPB> relateSector;
    /**
     * 相关股票
     */
    @ProtoField(tag = TAG_RELATESTOCK, label = Message.Label.REPEATED)
    public List<RelateItemPB> relateStock;
    /**
     * 操作
     */
    @ProtoField(tag = TAG_OPERATETAGS, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> operateTags;

    public MarketTrendItemPB() {
        super();
    }
    /**
     * Scalar fields are assigned directly, while the three lists are passed through the inherited
     * copyOf helper. A null source leaves everything null.
     */
    public MarketTrendItemPB(MarketTrendItemPB that) {
        super(that);
        if (that != null) {
            expId = that.expId;
            content = that.content;
            publishTime = that.publishTime;
            yiDongTime = that.yiDongTime;
            relateSector = copyOf(that.relateSector);
            relateStock = copyOf(that.relateStock);
            operateTags = copyOf(that.operateTags);
        }
    }

    /**
     * Tags 5 to 7 take a List and store it through immutableCopyOf. The other tags take a boxed
     * String or Long, a wrongly typed value throws ClassCastException, and a tag outside 1 to 7 is
     * ignored.
     */
    public final MarketTrendItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.expId = (String) value;
                break;
            case 2:
                this.content = (String) value;
                break;
            case 3:
                this.publishTime = (Long) value;
                break;
            case 4:
                this.yiDongTime = (Long) value;
                break;
            case 5:
                this.relateSector = immutableCopyOf((List<RelateItemPB>) value);
                break;
            case 6:
                this.relateStock = immutableCopyOf((List<RelateItemPB>) value);
                break;
            case 7:
                this.operateTags = immutableCopyOf((List<String>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals = true;
        if (obj != this) {
            if (! (obj instanceof MarketTrendItemPB)) {
                equals = false;
            } else {
                MarketTrendItemPB that = (MarketTrendItemPB) obj;
                if ((((((((!equals(this.expId, that.expId))
                        ||(!equals(this.content, that.content)))
                        ||(!equals(this.publishTime, that.publishTime)))
                        ||(!equals(this.yiDongTime, that.yiDongTime)))
                        ||(!equals(this.relateSector, that.relateSector)))
                        ||(!equals(this.relateStock, that.relateStock)))
                        ||(!equals(this.operateTags, that.operateTags)))) {
                    equals = false;
                }
            }
        }
        return equals;
    }

    /**
     * A result of 0 doubles as the not-yet-computed mark, so changing a public field after the
     * first call leaves a stale hash. Each null list adds 1, the same as an empty List. With every
     * field null the running result goes 0, 0, 0, 0, then 1, 38 and finally 1407.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = ((expId!= null)?expId.hashCode():0);
            result = (result*37+((content!= null)?content.hashCode():0));
            result = (result*37+((publishTime!= null)?publishTime.hashCode():0));
            result = (result*37+((yiDongTime!= null)?yiDongTime.hashCode():0));
            result = (result*37+((relateSector!= null)?relateSector.hashCode():1));
            result = (result*37+((relateStock!= null)?relateStock.hashCode():1));
            result = (result*37+((operateTags!= null)?operateTags.hashCode():1));
            this.hashCode = result;
        }
        return result;
    }

}
