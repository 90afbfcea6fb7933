/*
 * Carries the reply to a constituent-stocks query: a success flag, a result code and description,
 * and one nested ConstituentStockWrapperPB holding the stock list and counts. Instances are built
 * field by field through fillTagValue or by copying another instance, and equals and hashCode
 * compare all four fields.
 */
package com.alipay.finscbff.stock.antSector;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntSectorConstituentStocksResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final int TAG_CONSTITUENTSTOCKWRAPPER = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SUCCESS = 1;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4)
    public ConstituentStockWrapperPB constituentStockWrapper;


    public AntSectorConstituentStocksResultPB() {
    }

    public AntSectorConstituentStocksResultPB(AntSectorConstituentStocksResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.resultDesc = builder.resultDesc;
        // Only the reference is assigned, so the copy and the source share the same wrapper
        // object.
        this.constituentStockWrapper = builder.constituentStockWrapper;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (!(object instanceof AntSectorConstituentStocksResultPB)) {
                return false;
            } else {
                AntSectorConstituentStocksResultPB that = (AntSectorConstituentStocksResultPB) object;
                return equals(this.success, that.success) && equals(this.resultCode,
                    that.resultCode) && equals(this.resultDesc, that.resultDesc)
                    && equals(this.constituentStockWrapper, that.constituentStockWrapper);
            }
        }
    }


    /**
     * Sets the field for a proto tag and returns this so calls can chain; tags other than 1 to 4
     * are ignored, and a value of the wrong type fails with ClassCastException.
     */
    public final AntSectorConstituentStocksResultPB fillTagValue(int tag, Object value) {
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
                this.constituentStockWrapper = (ConstituentStockWrapperPB) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Cached in the inherited hashCode field and computed only while that field is 0, so
        // fields should be filled before the first call; fillTagValue does not clear the cache.
        int result = this.hashCode;
        if (result == 0) {
            // Worked example: success true alone gives 1231, then three multiplications by 37 with
            // 0 added give 1231 * 50653 = 62353843.
            result = this.success == null ? 0 : this.success.hashCode();
            result =
                result * 37 + (this.resultCode == null ? 0 : this.resultCode.hashCode());
            result =
                result * 37 + (this.resultDesc == null ? 0 : this.resultDesc.hashCode());
            result =
                result * 37 + (this.constituentStockWrapper == null ? 0
                    : this.constituentStockWrapper.hashCode());
            this.hashCode = result;
        }

        return result;
    }
}
