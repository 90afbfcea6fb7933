/*
 * Carries the reply to a safebox user log query as a Wire protobuf message: a success flag, a
 * result code and description, and a repeated list of SafeboxUserLogPB entries under tag 4. A
 * caller fills it through the public fields or through fillTagValue by tag. Copying, equality and
 * hashing each cover all four fields, and the list is treated differently from the scalar fields
 * at each step.
 */
package com.alipay.safebox.common.service.facade.result;

import com.alipay.safebox.common.service.facade.model.SafeboxUserLogPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SafeboxUserLogQueryResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    /**
     * The list default is an empty list, while the field itself starts as null.
     */
    public static final List<SafeboxUserLogPB> DEFAULT_SAFEBOXUSERLOGS = Collections.emptyList();
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SAFEBOXUSERLOGS = 4;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TAG_SAFEBOXUSERLOGS, label = Label.REPEATED)
    public List<SafeboxUserLogPB> safeboxUserLogs;

    public SafeboxUserLogQueryResultPB() {
    }

    public SafeboxUserLogQueryResultPB(SafeboxUserLogQueryResultPB message) {
        super(message);
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultDesc = message.resultDesc;
            // The list goes through copyOf, while the three scalar fields are assigned as they
            // are.
            this.safeboxUserLogs = copyOf(message.safeboxUserLogs);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeboxUserLogQueryResultPB)) {
            return false;
        }
        SafeboxUserLogQueryResultPB o = (SafeboxUserLogQueryResultPB) obj;
        // The log list is compared through its own equals, so entry order and each entry's
        // equality both count.
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.safeboxUserLogs, o.safeboxUserLogs);
    }

    public final SafeboxUserLogQueryResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String) value;
                break;
            case TAG_SAFEBOXUSERLOGS:
                // The raw List cast leaves element types unchecked here, and the list is stored
                // after passing through immutableCopyOf.
                this.safeboxUserLogs = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the base class field and read back on later calls, even if fields
        // change after the first call.
        int i = this.hashCode;
        if (i == 0) {
            // A null list adds 1 instead of 0, so a message with every field null hashes to ((0*37
            // + 0)*37 + 0)*37 + 1 = 1, which is non-zero and therefore gets cached.
            int result = (((37 * (((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0))) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.safeboxUserLogs != null ? this.safeboxUserLogs.hashCode() : 1);
            this.hashCode = result;
            i = result;
        }
        return i;
    }
}
