/*
 * Defines a Wire message carrying a tid string under tag 1, a repeated list of AgreementItemPB
 * under tag 2 and a version string under tag 3. The list passes through copyOf in the copy
 * constructor and through immutableCopyOf in fillTagValue, while the strings are assigned
 * directly. The three fields are compared and hashed in tag order, and the hash is cached on the
 * instance.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class UpdatePaymentLimitReqPB extends Message {

    /**
     * The agreementItems field starts null rather than holding this empty list.
     */
    public static final List<AgreementItemPB> DEFAULT_AGREEMENTITEMS = Collections.emptyList();
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_VERSION = "";
    public static final int TAG_AGREEMENTITEMS = 2;
    public static final int TAG_TID = 1;
    public static final int TAG_VERSION = 3;
    @ProtoField(label = Label.REPEATED, tag = 2)
    public List<AgreementItemPB> agreementItems;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String tid;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String version;

    public UpdatePaymentLimitReqPB() {

    }

    /**
     * tid and version are shared by reference with request, and only agreementItems goes through
     * copyOf; a null request leaves the fields null.
     */
    public UpdatePaymentLimitReqPB(UpdatePaymentLimitReqPB request) {
        super(request);
        if (request != null) {
            this.tid = request.tid;
            this.agreementItems = copyOf(request.agreementItems);
            this.version = request.version;
        }
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UpdatePaymentLimitReqPB)) {
            return false;
        }
        UpdatePaymentLimitReqPB equals = (UpdatePaymentLimitReqPB) o;

        return equals(this.tid, equals.tid) && equals(this.agreementItems, equals.agreementItems) && equals(this.version, equals.version);
    }

    /**
     * Case 2 expects a List and stores the result of immutableCopyOf; cases 1 and 3 cast to
     * String. Other tags leave the object unchanged.
     */
    public final UpdatePaymentLimitReqPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.tid = (String) obj;
                break;
            case 2:
                this.agreementItems = immutableCopyOf((List) obj);
                break;
            case 3:
                this.version = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Computes (tidHash * 37 + listHash) * 37 + versionHash, where a null list counts as 1 and a
     * null string as 0. A request with all three fields null therefore hashes to (0 + 1) * 37 + 0
     * = 37, which is nonzero and so stays cached.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {

            i = this.tid != null ? this.tid.hashCode() : 0;

            int i2 = i * 37;
            i = this.agreementItems != null ? this.agreementItems.hashCode() : 1;

            i = (i2 + i) * 37;
            i2 = this.version != null ? this.version.hashCode() : 0;

            i = i + i2;
            this.hashCode = i;
        }
        return i;
    }
}
