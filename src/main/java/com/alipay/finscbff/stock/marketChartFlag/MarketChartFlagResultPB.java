/*
 * Carries the chart-flag reply as a Wire protobuf message: a success flag, four result strings, a
 * repeated list of MarketChartFlagItemPB entries and a time zone string. Fields are filled by tag
 * through fillTagValue. hashCode folds all seven fields in tag order, and equals compares the same
 * seven fields.
 */
package com.alipay.finscbff.stock.marketChartFlag;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MarketChartFlagResultPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_ACTIONURL = 5;
    public static final int TAG_MARKETTRENDLIST = 6;
    public static final int TAG_TIMEZONE = 7;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_ACTIONURL = "";
    /**
     * The empty-list default is not applied by any constructor, so marketTrendList stays null
     * until it is set.
     */
    public static final List<MarketChartFlagItemPB> DEFAULT_MARKETTRENDLIST = Collections.emptyList();
    public static final String DEFAULT_TIMEZONE = "";
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String actionUrl;
    /**
     * The REPEATED label with no Datatype marks this as a list of nested messages, not a scalar
     * field.
     */
    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<MarketChartFlagItemPB> marketTrendList;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String timeZone;

    public MarketChartFlagResultPB() {
    }

    /**
     * Scalar fields are shared by reference, while the list goes through Message.copyOf. A null
     * builder leaves everything null.
     */
    public MarketChartFlagResultPB(MarketChartFlagResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        success = builder.success;
        resultCode = builder.resultCode;
        resultDesc = builder.resultDesc;
        resultView = builder.resultView;
        actionUrl = builder.actionUrl;
        marketTrendList = Message.copyOf(builder.marketTrendList);
        timeZone = builder.timeZone;
    }

    /**
     * Each case casts value to the field's type, so a mismatched value throws ClassCastException,
     * and a tag outside 1 to 7 is ignored. Returns this for chaining.
     */
    public final MarketChartFlagResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                resultDesc = (String) value;
                break;
            case TAG_RESULTVIEW:
                resultView = (String) value;
                break;
            case TAG_ACTIONURL:
                actionUrl = (String) value;
                break;
            case TAG_MARKETTRENDLIST:
                // Unlike the scalar cases, the list is wrapped with immutableCopyOf rather than
                // stored directly, so the field is not the caller's list.
                marketTrendList = immutableCopyOf((List<MarketChartFlagItemPB>) value);
                break;
            case TAG_TIMEZONE:
                timeZone = (String) value;
                break;
        }
        return this;
    }

    /**
     * computes hashCode with hash memorization
     */
    @Override
    public final int hashCode() {
        // The cache treats 0 as empty, and it is not reset when a field changes, so finish
        // assigning fields before hashing or before placing the message in a hash-based
        // collection.
        if (hashCode == 0) {
            int result = success != null ? success.hashCode() : 0;

            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            result = result * 37 + (actionUrl != null ? actionUrl.hashCode() : 0);
            // A null list contributes 1, not 0, so a null list and an empty list hash differently.
            // Worked example: with every field null, the result is 0 through actionUrl, then
            // 0*37+1 = 1, then 1*37+0 = 37.
            result = result * 37 + (marketTrendList != null ? marketTrendList.hashCode() : 1);
            result = result * 37 + (timeZone != null ? timeZone.hashCode() : 0);
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MarketChartFlagResultPB)) {
            return false;
        }
        MarketChartFlagResultPB other = (MarketChartFlagResultPB) o;
        // Compares the same seven fields in the same order as hashCode. The list is compared by
        // its own equals, which compares element by element.
        return equals(success, other.success)
                && equals(resultCode, other.resultCode)
                && equals(resultDesc, other.resultDesc)
                && equals(resultView, other.resultView)
                && equals(actionUrl, other.actionUrl)
                && equals(marketTrendList, other.marketTrendList)
                && equals(timeZone, other.timeZone);
    }


}
