/*
 * Holds the response to a latest-news request: a success flag, result code, description and view
 * text, an int32 show type, a repeated list of PortfolioNewsItemPB entries and an action URL,
 * under Wire protobuf tags 1 to 7. Values arrive through the copy constructor, direct field writes
 * or fillTagValue, one tag per call. equals compares all seven fields in tag order and stops at
 * the first mismatch, and hashCode folds them in the same order into a cached value.
 */
package com.alipay.finscbff.portfolio.news;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

// 最新资讯返回
public final class PortfolioLatestNewsResultPB extends Message {
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final int TAG_SUCCESS = 1;

    public static final String DEFAULT_RESULTCODE = "";
    public static final int TAG_RESULTCODE = 2;

    public static final String DEFAULT_RESULTDESC = "";
    public static final int TAG_RESULTDESC = 3;

    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_RESULTVIEW = 4;

    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final int TAG_SHOWTYPE = 5;

    /**
     * Collections.emptyList() is immutable and shared, so this default must never be added to.
     */
    public static final List<PortfolioNewsItemPB> DEFAULT_NEWSITEMS = Collections.emptyList();
    public static final int TAG_NEWSITEMS = 6;

    public static final String DEFAULT_ACTIONURL = "";
    public static final int TAG_ACTIONURL = 7;

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;

    /**
     * List.equals and List.hashCode depend on element order, so two results with the same items in
     * a different order are unequal and usually hash differently.
     */
    @ProtoField(tag = 6, label = Label.REPEATED)
    public List<PortfolioNewsItemPB> newsItems;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String actionUrl;

    public PortfolioLatestNewsResultPB() {
    }

    public PortfolioLatestNewsResultPB(PortfolioLatestNewsResultPB source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.showType = source.showType;
            // Only the list goes through copyOf; the other fields are immutable Boolean, Integer
            // and String values, so sharing their references keeps the two messages independent.
            this.newsItems = copyOf(source.newsItems);
            this.actionUrl = source.actionUrl;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PortfolioLatestNewsResultPB)) {
            return false;
        }
        PortfolioLatestNewsResultPB other = (PortfolioLatestNewsResultPB) obj;
        if (!equals(this.success, other.success)) {
            return false;
        }
        if (!equals(this.resultCode, other.resultCode)) {
            return false;
        }
        if (!equals(this.resultDesc, other.resultDesc)) {
            return false;
        }
        if (!equals(this.resultView, other.resultView)) {
            return false;
        }
        if (!equals(this.showType, other.showType)) {
            return false;
        }
        if (!equals(this.newsItems, other.newsItems)) {
            return false;
        }
        if (!equals(this.actionUrl, other.actionUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Unknown tags are ignored, and a value of the wrong type throws ClassCastException. For tag 6
     * the raw List cast does not check element types, and the list is stored through
     * immutableCopyOf rather than as passed in.
     */
    public final PortfolioLatestNewsResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS: {
                success = (Boolean) value;
                break;
            }
            case TAG_RESULTCODE: {
                resultCode = (String) value;
                break;
            }
            case TAG_RESULTDESC: {
                resultDesc = (String) value;
                break;
            }
            case TAG_RESULTVIEW: {
                resultView = (String) value;
                break;
            }
            case TAG_SHOWTYPE: {
                showType = (Integer) value;
                break;
            }
            case TAG_NEWSITEMS: {
                newsItems = immutableCopyOf((List) value);
                break;
            }
            case TAG_ACTIONURL: {
                actionUrl = (String) value;
                break;
            }
        }
        return this;
    }

    /**
     * Each step adds one field's hash to the running total and multiplies by 37, with int overflow
     * wrapping. The locals are reused: i3 and i4 each hold several different partial sums in turn.
     */
    public final int hashCode() {
        int i = hashCode;
        if (i == 0) {
            int i2;
            int i3;
            int i4;
            int i5 = 0;
            if (success != null) {
                i2 = success.hashCode();
            } else {
                i2 = 0;
            }
            i2 = i2 * 37;
            if (resultCode != null) {
                i3 = resultCode.hashCode();
            } else {
                i3 = 0;
            }
            i3 = (i2 + i3) * 37;
            if (resultDesc != null) {
                i4 = resultDesc.hashCode();
            } else {
                i4 = 0;
            }
            i4 = (i3 + i4) * 37;
            if (resultView != null) {
                i3 = resultView.hashCode();
            } else {
                i3 = 0;
            }
            i3 = (i4 + i3) * 37;
            if (showType != null) {
                i4 = showType.hashCode();
            } else {
                i4 = 0;
            }
            i4 = (i3 + i4) * 37;
            // A null list adds 1 instead of 0. An empty list's hashCode is also 1, so a null and
            // an empty newsItems add the same amount.
            if (newsItems != null) {
                i3 = newsItems.hashCode();
            } else {
                i3 = 1;
            }
            i3 = (i4 + i3) * 37;
            if (actionUrl != null) {
                i5 = actionUrl.hashCode();
            }
            // If the final sum happens to be 0, the cache never fills and the hash is recomputed
            // on every call.
            hashCode = i3 + i5;
            i = hashCode;
        }
        return i;
    }
}
