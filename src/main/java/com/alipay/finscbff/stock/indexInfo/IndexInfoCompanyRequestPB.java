/*
 * Carries a single stock-code string on tag 1 as a Wire protobuf request message; it is set
 * through fillTagValue and compared or hashed by symbol alone.
 */
package com.alipay.finscbff.stock.indexInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IndexInfoCompanyRequestPB extends Message {

    public static final String DEFAULT_SYMBOL = "";
    public static final int TAG_SYMBOL = 1;
    /**
     * 股票代码
     */
    @ProtoField(tag = TAG_SYMBOL, type = Message.Datatype.STRING)
    public String symbol;

    public IndexInfoCompanyRequestPB() {
        super();
    }

    public IndexInfoCompanyRequestPB(IndexInfoCompanyRequestPB that) {
        super(that);
        if (that != null) {
            symbol = that.symbol;
        }
    }

    /**
     * Tag 1 sets symbol; any other tag leaves the message unchanged, and the method returns this
     * either way.
     */
    public final IndexInfoCompanyRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.symbol = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals = true;
        if (obj != this) {
            if (! (obj instanceof IndexInfoCompanyRequestPB)) {
                equals = false;
            } else {
                IndexInfoCompanyRequestPB that = (IndexInfoCompanyRequestPB) obj;
                if (!equals(this.symbol, that.symbol)) {
                    equals = false;
                }
            }
        }
        return equals;
    }

    /**
     * A null symbol hashes to 0, which is also the empty-cache mark, so that case is recomputed on
     * every call. Fields must not change after the first call, because the cached value is never
     * reset.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = ((symbol!= null)?symbol.hashCode():0);
            this.hashCode = result;
        }
        return result;
    }

}
