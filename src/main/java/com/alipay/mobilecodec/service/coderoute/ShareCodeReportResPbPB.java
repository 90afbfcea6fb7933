/*
 * Carries the reply to the share-code report as four fields under tags 1 to 4: a success flag, a
 * result code, a memo and extData. Like the other messages here, it is set by field, by copy or
 * through fillTagValue, with four-field equality and a cached hash.
 */
package com.alipay.mobilecodec.service.coderoute;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ShareCodeReportResPbPB extends Message {

    /**
     * The defaults are a false success, result code 100 and a non-empty memo; none is assigned to
     * the fields, which stay null until filled.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 100;
    public static final String DEFAULT_MEMO = "成功";
    public static final String DEFAULT_EXTDATA = "";

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String memo;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String extData;


    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MEMO = 3;
    public static final int TAG_EXTDATA = 4;

    public ShareCodeReportResPbPB() {
    }

    /**
     * A null source is allowed and yields a reply with every field null.
     */
    public ShareCodeReportResPbPB(ShareCodeReportResPbPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.memo = builder.memo;
        this.extData = builder.extData;
    }


    /**
     * Tag 1 needs a Boolean and tag 2 an Integer; a primitive passed in arrives boxed through the
     * Object parameter, and a wrong type throws ClassCastException.
     */
    public final ShareCodeReportResPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (Integer) value;
                break;
            case TAG_MEMO:
                this.memo = (String) value;
                break;
            case TAG_EXTDATA:
                this.extData = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShareCodeReportResPbPB)) {
            return false;
        }
        ShareCodeReportResPbPB that = (ShareCodeReportResPbPB) other;
        return equals(success, that.success)
                && equals(resultCode, that.resultCode)
                && equals(memo, that.memo)
                && equals(extData, that.extData);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int successHash = success != null ? success.hashCode() : 0;
            int resultCodeHash = resultCode != null ? resultCode.hashCode() : 0;
            int memoHash = memo != null ? memo.hashCode() : 0;
            int extDataHash = extData != null ? extData.hashCode() : 0;
            // For example, success = false (hash 1237) and resultCode = 100 (hash 100) give
            // (1237*37 + 100)*37*37 = 45,869*1,369 = 62,794,661, with memo and extData adding 0. A
            // total of 0 is never cached and is recomputed on each call.
            result = ((successHash * 37 + resultCodeHash) * 37 + memoHash) * 37 + extDataHash;
            hashCode = result;
        }
        return result;
    }

}
