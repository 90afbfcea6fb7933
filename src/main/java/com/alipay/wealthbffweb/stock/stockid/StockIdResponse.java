/*
 * Protobuf response message of six fields under tags 1 to 6: a boolean success flag, three result
 * strings, an int32 showType and the string stockId. Each field starts null, because the DEFAULT_
 * constants are not assigned to them here. fillTagValue, the copy constructor, equals and hashCode
 * each handle the same six fields. A new field must therefore be added to all four, along with its
 * TAG_ constant and annotation.
 */
package com.alipay.wealthbffweb.stock.stockid;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class StockIdResponse extends Message {
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_STOCKID = 6;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final String DEFAULT_STOCKID = "";
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String stockId;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public StockIdResponse() {
    }

    /**
     * A null source leaves every field null; otherwise each of the six fields is assigned from the
     * source.
     */
    public StockIdResponse(StockIdResponse stockIdResponse) {
        super(stockIdResponse);
        if (stockIdResponse != null) {
            this.success = stockIdResponse.success;
            this.resultCode = stockIdResponse.resultCode;
            this.resultDesc = stockIdResponse.resultDesc;
            this.resultView = stockIdResponse.resultView;
            this.showType = stockIdResponse.showType;
            this.stockId = stockIdResponse.stockId;
        }
    }

    /**
     * Checks identity first, then type, then all six fields in declaration order. A null obj fails
     * the instanceof test and returns false.
     */
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof StockIdResponse)) {
                return false;
            }
            StockIdResponse stockIdResponse = (StockIdResponse) obj;
            if (!(equals(this.success, stockIdResponse.success) && equals(this.resultCode, stockIdResponse.resultCode) && equals(this.resultDesc, stockIdResponse.resultDesc) && equals(this.resultView, stockIdResponse.resultView) && equals(this.showType, stockIdResponse.showType) && equals(this.stockId, stockIdResponse.stockId))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tags other than 1 to 6 leave the message unchanged. showType under tag 5 must be an Integer,
     * or the cast throws ClassCastException.
     */
    public final StockIdResponse fillTagValue(int tag, Object value) {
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
                this.stockId = (String) value;
                break;
        }
        return this;
    }

    /**
     * Builds ((success*37+resultCode)*37+...)*37+stockId, using 0 for null fields, and caches it
     * in the inherited hashCode field. A response with all fields null hashes to 0 and is
     * recomputed on each call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = ((((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37) + (this.showType != null ? this.showType.hashCode() : 0)) * 37) + (this.stockId != null ? this.stockId.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
