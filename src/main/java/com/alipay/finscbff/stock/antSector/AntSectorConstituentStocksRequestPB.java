/*
 * Holds the single string code sent in a constituent-stocks request, as a message with one field
 * at tag 1. It is filled either by copying another instance or through fillTagValue, and equals
 * and hashCode both look only at code.
 */
package com.alipay.finscbff.stock.antSector;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntSectorConstituentStocksRequestPB extends Message {

    public static final String DEFAULT_CODE = "";
    /**
     * Must match the tag in the ProtoField annotation below and the case label in fillTagValue.
     */
    public static final int TAG_CODE = 1;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String code;


    public AntSectorConstituentStocksRequestPB() {
    }

    public AntSectorConstituentStocksRequestPB(AntSectorConstituentStocksRequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.code = builder.code;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (!(object instanceof AntSectorConstituentStocksRequestPB)) {
                return false;
            } else {
                AntSectorConstituentStocksRequestPB that = (AntSectorConstituentStocksRequestPB) object;
                return equals(this.code, that.code);
            }
        }
    }


    public final AntSectorConstituentStocksRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.code = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field; a null or empty code hashes to 0,
        // which looks uncomputed, so it is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.code != null ? this.code.hashCode() : 0;
            this.hashCode = result;
        }

        return result;
    }
}
