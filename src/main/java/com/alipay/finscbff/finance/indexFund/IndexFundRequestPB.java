/*
 * Holds a request as a Wire protobuf message with two strings, stockCode and type, and two INT32
 * values, start and pageSize. Fields are set directly or by tag and copied by the copy
 * constructor. equals and hashCode treat all four fields together in tag order.
 */
package com.alipay.finscbff.finance.indexFund;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IndexFundRequestPB extends Message {

    public static final String DEFAULT_STOCKCODE = "";
    public static final String DEFAULT_TYPE = "";
    /**
     * The constructors never apply the default 0 for start and pageSize, so unset fields stay
     * null, and nothing in this class rejects negative values.
     */
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;
    public static final int TAG_STOCKCODE = 1;
    public static final int TAG_TYPE = 2;
    public static final int TAG_START = 3;
    public static final int TAG_PAGESIZE = 4;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String stockCode;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String type;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer start;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer pageSize;

    public IndexFundRequestPB() {
    }

    public IndexFundRequestPB(IndexFundRequestPB other) {
        super(other);
        if (other != null) {
            this.stockCode = other.stockCode;
            this.type = other.type;
            this.start = other.start;
            this.pageSize = other.pageSize;
        }

    }


    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof IndexFundRequestPB)) {
            equals = false;
        } else {
            IndexFundRequestPB other = (IndexFundRequestPB) obj;
            equals = equals(this.stockCode, other.stockCode) && equals(this.type, other.type) && equals(this.start, other.start) && equals(this.pageSize, other.pageSize);
        }

        return equals;
    }

    /**
     * Tags 3 and 4 expect Integer values, and a Long or String there throws ClassCastException.
     * Unknown tags are ignored, and the instance is returned for chaining.
     */
    public final IndexFundRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.stockCode = (String) value;
                break;
            case 2:
                this.type = (String) value;
                break;
            case 3:
                this.start = (Integer) value;
                break;
            case 4:
                this.pageSize = (Integer) value;
        }

        return this;
    }


    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // For example, stockCode "a" (hash 97) with the other fields null gives ((97 * 37) *
            // 37) * 37 = 4913341. The result is stored in the inherited cache unless it is 0.
            result = (((this.stockCode != null ? this.stockCode.hashCode() : 0) * 37 + (this.type != null ? this.type.hashCode() : 0)) * 37 + (this.start != null ? this.start.hashCode() : 0)) * 37 + (this.pageSize != null ? this.pageSize.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

}
