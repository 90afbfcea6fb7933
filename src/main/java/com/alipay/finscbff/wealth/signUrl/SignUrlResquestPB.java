/*
 * Carries the three string inputs of a sign request as a Wire protobuf message. Fields are set
 * directly or through fillTagValue by tag number. equals and hashCode both take the fields in tag
 * order: instId, stockParam, sceneType.
 */
package com.alipay.finscbff.wealth.signUrl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SignUrlResquestPB extends Message {
    public static final String DEFAULT_INSTID = "";
    public static final String DEFAULT_SCENETYPE = "";
    public static final String DEFAULT_STOCKPARAM = "";
    public static final int TAG_INSTID = 1;
    public static final int TAG_SCENETYPE = 3;
    public static final int TAG_STOCKPARAM = 2;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String instId;
    /**
     * sceneType is declared before stockParam, but it has the higher tag. The copy constructor,
     * equals and hashCode follow tag order, not declaration order.
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String sceneType;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String stockParam;

    public SignUrlResquestPB() {
    }

    public SignUrlResquestPB(SignUrlResquestPB signUrlResquestPB) {
        super(signUrlResquestPB);
        if (signUrlResquestPB != null) {
            this.instId = signUrlResquestPB.instId;
            this.stockParam = signUrlResquestPB.stockParam;
            this.sceneType = signUrlResquestPB.sceneType;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignUrlResquestPB)) {
            return false;
        }
        SignUrlResquestPB signUrlResquestPB = (SignUrlResquestPB) obj;
        return equals(this.instId, signUrlResquestPB.instId) && equals(this.stockParam, signUrlResquestPB.stockParam) && equals(this.sceneType, signUrlResquestPB.sceneType);
    }

    /**
     * Tags other than 1 to 3 are ignored. A non-String value throws ClassCastException.
     */
    public final SignUrlResquestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.instId = (String) value;
                break;
            case 2:
                this.stockParam = (String) value;
                break;
            case 3:
                this.sceneType = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The cached value 0 is treated as not computed. An all-null request hashes to 0 and is
        // therefore recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The hash expands to instId*1369 + stockParam*37 + sceneType, using 0 for any null field.
        // For example, with only sceneType set to "a" (hash 97), the result is 97.
        int hashCode = ((((this.instId != null ? this.instId.hashCode() : 0) * 37) + (this.stockParam != null ? this.stockParam.hashCode() : 0)) * 37) + (this.sceneType != null ? this.sceneType.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
