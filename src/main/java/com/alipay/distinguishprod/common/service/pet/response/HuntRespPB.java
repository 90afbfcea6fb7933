/*
 * Holds a decoded Wire protobuf response made only of the common result block shared with the
 * other responses here. That block is a success flag, code, description, view, show type and an
 * extra string map under tags 6–11. fillTagValue fills one field per tag, and the copy constructor
 * copies all six references. equals and hashCode cover the same six fields in the same order, and
 * the hash is cached in the inherited field.
 */
package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.request.MapStringString;
import com.squareup.wire.Message;

public final class HuntRespPB extends Message {
    /**
     * DEFAULT_SHOWTYPE is autoboxed where it is declared, while DEFAULT_SUCCESS is set in the
     * static block. Both end up holding the same false and 0 defaults used by the other responses.
     */
    public static final Boolean DEFAULT_SUCCESS;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final int TAG_SUCCESS = 6;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_EXTRAINFO = 11;
    public static final int TAG_SHOWTYPE = 10;

    @com.squareup.wire.ProtoField(tag = 7, type = com.squareup.wire.Message.Datatype.STRING)
    public String resultCode;
    @com.squareup.wire.ProtoField(tag = 8, type = com.squareup.wire.Message.Datatype.STRING)
    public String resultDesc;
    @com.squareup.wire.ProtoField(tag = 9, type = com.squareup.wire.Message.Datatype.STRING)
    public String resultView;
    @com.squareup.wire.ProtoField(tag = 10, type = com.squareup.wire.Message.Datatype.INT32)
    public Integer showType;
    @com.squareup.wire.ProtoField(tag = 11)
    public MapStringString extraInfo;
    @com.squareup.wire.ProtoField(tag = 6, type = com.squareup.wire.Message.Datatype.BOOL)
    public Boolean success;

    static {
        DEFAULT_SUCCESS = false;
    }

    public HuntRespPB() {
    }

    /**
     * Makes a shallow copy, so extraInfo is the same MapStringString object as in builder. A null
     * builder leaves all six fields null.
     */
    public HuntRespPB(HuntRespPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.showType = builder.showType;
            this.extraInfo = builder.extraInfo;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HuntRespPB)) {
            return false;
        }
        HuntRespPB o2 = (HuntRespPB) o;
        // Accepts only another HuntRespPB and compares the six fields pairwise, stopping at the
        // first mismatch.
        return equals(this.success, o2.success) && equals(this.resultCode, o2.resultCode) && equals(this.resultDesc,
                o2.resultDesc) && equals(this.resultView, o2.resultView) && equals(this.showType, o2.showType) && equals
                (this.extraInfo, o2.extraInfo);
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        // 0 doubles as "not computed", so a message with every field null recomputes on each call.
        // For example, success = true alone gives 1231 × 37^5, which overflows and wraps to 32
        // bits.
        if (i == 0) {
            i = ((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this
                    .resultCode.hashCode() : 0);
            i = (i * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            i = (i * 37) + (this.resultView != null ? this.resultView.hashCode() : 0);
            i = (i * 37) + (this.showType != null ? this.showType.hashCode() : 0);
            i = (i * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
            // The cache is written once and never reset here, so all fields should be set before
            // the first hashCode call.
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Only tags 6 to 11 are handled. Any other tag, such as 31, is ignored and this is returned
     * unchanged. A value of the wrong type throws ClassCastException.
     */
    public final HuntRespPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 6:
                this.success = (Boolean) value;
                break;
            case 7:
                this.resultCode = (String) value;
                break;
            case 8:
                this.resultDesc = (String) value;
                break;
            case 9:
                this.resultView = (String) value;
                break;
            case 10:
                this.showType = (Integer) value;
                break;
            case 11:
                this.extraInfo = (MapStringString) value;
                break;
        }
        return this;
    }
}
