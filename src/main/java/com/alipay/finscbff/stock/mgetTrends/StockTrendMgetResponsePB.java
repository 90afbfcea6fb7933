/*
 * Holds the response to a batch trend query as a Wire protobuf message. It has a success flag,
 * resultCode, resultDesc and resultView strings, an int32 showType, and a repeated list of
 * StockTrendDataPB entries under tags 1 to 6. Fields are filled one tag at a time through
 * fillTagValue or copied by the copy constructor. The hash is cached in the inherited hashCode
 * field on first use, so all fields should be set before the message is hashed.
 */
package com.alipay.finscbff.stock.mgetTrends;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockTrendMgetResponsePB extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    /**
     * Neither constructor here assigns these defaults, so a new instance starts with every field
     * null, including trendsData.
     */
    public static final List<StockTrendDataPB> DEFAULT_TRENDSDATA = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<StockTrendDataPB> trendsData;

    public StockTrendMgetResponsePB() {
    }

    /**
     * A null argument leaves every field null. The list goes through copyOf, while the scalar
     * values are shared; String and the boxed types are immutable.
     */
    public StockTrendMgetResponsePB(StockTrendMgetResponsePB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.showType = builder.showType;
            this.trendsData = copyOf(builder.trendsData);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StockTrendMgetResponsePB)) {
            return false;
        } else {
            StockTrendMgetResponsePB that = (StockTrendMgetResponsePB) other;
            return equals(success, that.success) && equals(resultCode, that.resultCode)
                    && equals(resultDesc, that.resultDesc) && equals(resultView, that.resultView)
                    && equals(showType, that.showType) && equals(trendsData, that.trendsData);
        }
    }

    /**
     * Sets the field for the given tag and returns this so calls can chain. A tag with no case is
     * ignored, and a value of the wrong class throws ClassCastException. The list tag is stored
     * through immutableCopyOf instead of being assigned directly.
     */
    public final StockTrendMgetResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TRENDSDATA:
                trendsData = immutableCopyOf((List) value);
                break;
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
            case TAG_SHOWTYPE:
                showType = (Integer) value;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means the hash has not been computed yet, so a message whose fields really combine
        // to 0 is rehashed on every call.
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            result = result * 37 + (showType != null ? showType.hashCode() : 0);
            // A null list adds 1 here, and an empty list also hashes to 1 under the List contract,
            // so null and empty lists hash alike.
            result = result * 37 + (trendsData != null ? trendsData.hashCode() : 1);
            hashCode = result;
        }

        return result;
    }

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_TRENDSDATA = 6;
}
