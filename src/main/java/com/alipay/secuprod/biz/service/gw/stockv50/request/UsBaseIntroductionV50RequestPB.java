/*
 * Wire protobuf request for a US stock's basic profile, keyed by one string field, stockCode. The
 * field is set directly, copied by the constructor, or assigned through fillTagValue under tag 1.
 * equals compares it, and hashCode caches its hash in the inherited hashCode field, recomputing
 * only while the stored value is 0.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** 美股基本资料 */
public final class UsBaseIntroductionV50RequestPB extends Message {

    public static final int TAG_STOCKCODE = 1;

    public static final String DEFAULT_STOCKCODE = "";

    /** 股票code */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockCode;

    public UsBaseIntroductionV50RequestPB() {}

    public UsBaseIntroductionV50RequestPB(UsBaseIntroductionV50RequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        stockCode = builder.stockCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if ((o instanceof UsBaseIntroductionV50RequestPB)) {
            return equals(stockCode, ((UsBaseIntroductionV50RequestPB) o).stockCode);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null stockCode gives 0, which is not remembered, so it is recomputed on each call.
            result = stockCode != null ? stockCode.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public final UsBaseIntroductionV50RequestPB fillTagValue(int ptag, Object fval) {
        switch (ptag) {
            case 1:
                stockCode = (String) fval;
                break;
        }
        return this;
    }
}
