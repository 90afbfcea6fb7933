/*
 * Request for a paged stock dividend query: stockCode (tag 1) names the stock, and pageSize (tag
 * 2) and pageNum (tag 3) are 32-bit page parameters. Fields start null; DEFAULT_PAGENUM and
 * DEFAULT_PAGESIZE hold 0 but are not copied into the fields here, so callers must set the values
 * they need. No ranges are checked, so zero or negative page values pass through unchanged.
 */
package com.alipay.finscbff.instrument.dividend;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class StockDividendQueryRequestPB extends Message {
    public static final Integer DEFAULT_PAGENUM = Integer.valueOf(0);
    public static final Integer DEFAULT_PAGESIZE = Integer.valueOf(0);
    public static final String DEFAULT_STOCKCODE = "";
    public static final int TAG_PAGENUM = 3;
    public static final int TAG_PAGESIZE = 2;
    public static final int TAG_STOCKCODE = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockCode;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer pageSize;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer pageNum;

    public StockDividendQueryRequestPB() {
    }

    /**
     * Copies all three field references; a null source leaves them null.
     */
    public StockDividendQueryRequestPB(StockDividendQueryRequestPB pb) {
        super(pb);
        if (pb != null) {
            this.stockCode = pb.stockCode;
            this.pageSize = pb.pageSize;
            this.pageNum = pb.pageNum;
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StockDividendQueryRequestPB)) {
            return false;
        }
        StockDividendQueryRequestPB stockDividendQueryRequestPB = (StockDividendQueryRequestPB) obj;
        if (!equals(this.stockCode, stockDividendQueryRequestPB.stockCode) || !equals(this.pageSize, stockDividendQueryRequestPB.pageSize) || !equals(this.pageNum, stockDividendQueryRequestPB.pageNum)) {
            z = false;
        }
        return z;
    }

    /**
     * Because Integer.hashCode is the value itself, the hash is (stockHash*37 + pageSize)*37 +
     * pageNum; stockCode null, pageSize 20 and pageNum 1 give (0+20)*37+1 = 741, cached after the
     * first call.
     */
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 == 0) {
            int i3;
            if (this.stockCode != null) {
                i3 = this.stockCode.hashCode();
            } else {
                i3 = 0;
            }
            i3 *= 37;
            i3 += this.pageSize != null ? this.pageSize.hashCode() : 0;
            if (this.pageNum != null) {
                i = this.pageNum.hashCode();
            }
            i2 = (i3 * 37) + i;
            this.hashCode = i2;
        }
        return i2;
    }

    /**
     * Tags 2 and 3 require an Integer; a Long there throws ClassCastException.
     */
    public final StockDividendQueryRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.stockCode = (String) value;
                break;
            case 2:
                this.pageSize = (Integer) value;
                break;
            case 3:
                this.pageNum = (Integer) value;
                break;
            default:
                break;
        }
        return this;
    }
}
