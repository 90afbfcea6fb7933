/*
 * Defines a Wire message of a success flag, resultCode and message strings, and a repeated
 * AgreementItemPB list, under tags 1 to 4. Only the list passes through a helper: copyOf when
 * copying and immutableCopyOf when filled by tag. The other fields are assigned directly. equals
 * and hashCode use the four fields in tag order, and the hash is cached on the instance.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class UpdatePaymentLimitResultPB extends Message {

    /**
     * The agreementItems field starts null, not as this empty list.
     */
    public static final List<AgreementItemPB> DEFAULT_AGREEMENTITEMS = Collections.emptyList();
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final int TAG_AGREEMENTITEMS = 4;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<AgreementItemPB> agreementItems;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public UpdatePaymentLimitResultPB() {

    }

    /**
     * A null result leaves the fields null; otherwise the scalar fields are shared by reference
     * and the list goes through copyOf.
     */
    public UpdatePaymentLimitResultPB(UpdatePaymentLimitResultPB result) {
        super(result);
        if (result != null) {
            this.success = result.success;
            this.resultCode = result.resultCode;
            this.message = result.message;
            this.agreementItems = copyOf(result.agreementItems);
        }
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UpdatePaymentLimitResultPB)) {
            return false;
        }
        UpdatePaymentLimitResultPB equals = (UpdatePaymentLimitResultPB) o;

        return equals(this.success, equals.success) && equals(this.resultCode, equals.resultCode) && equals(this.message, equals.message) && equals(this.agreementItems, equals.agreementItems);
    }

    /**
     * Tag 4 needs a List; tags 1 to 3 cast to Boolean or String, and a wrong type throws
     * ClassCastException. Unknown tags are ignored, and this is returned for chaining.
     */
    public final UpdatePaymentLimitResultPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.resultCode = (String) obj;
                break;
            case 3:
                this.message = (String) obj;
                break;
            case 4:
                this.agreementItems = immutableCopyOf((List) obj);
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Folds the fields in tag order as acc * 37 + h, with the flag and strings counting 0 when
     * null and a null list counting 1. For success = true (hash 1231) and the rest null: 1231 * 37
     * = 45547, then 45547 * 37 * 37 = 62353843, plus 1 for the list gives 62353844.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {

            i = this.success != null ? this.success.hashCode() : 0;

            int i2 = i * 37;
            i = this.resultCode != null ? this.resultCode.hashCode() : 0;

            // Applies two fold steps at once, adding message's hash between the two multiplies by
            // 37.
            i = (((i2 + i) * 37) + (this.message != null ? this.message.hashCode() : 0)) * 37;
            i2 = this.agreementItems != null ? this.agreementItems.hashCode() : 1;

            i = i + i2;
            this.hashCode = i;
        }
        return i;
    }
}
