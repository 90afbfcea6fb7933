/*
 * Wire protobuf message holding one bill date as a single INT64 timestamp on tag 1; fillTagValue
 * sets it by tag, and equals and the cached hashCode depend only on that field.
 */
package com.alipay.finbankbff.bankService.todoManager;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 账单日期
 */
final public class BillDatePB extends Message {
    // 时间戳
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public Long timestamp;

    public BillDatePB() {

    }

    public BillDatePB(BillDatePB billDatePB) {
        super(billDatePB);

        if (billDatePB != null) {
            this.timestamp = billDatePB.timestamp;
        }
    }

    final public boolean equals(Object object) {
        boolean equal = true;
        if (object != this) {
            if (!(object instanceof BillDatePB)) {
                equal = false;
            } else {
                BillDatePB message = (BillDatePB) object;
                if (!equals(this.timestamp, message.timestamp)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    /**
     * Tag 1 takes a Long and returns this; any other tag leaves the message unchanged.
     */
    final public BillDatePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TIMESTAMP:
                this.timestamp = (java.lang.Long) value;
                break;
        }
        return this;
    }

    /**
     * Hash is the Long's own hash, cached: a timestamp of 5 gives 5, while a null or 0 timestamp
     * gives 0, which looks uncached and is recomputed on every call.
     */
    final public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        } else {
            result = this.timestamp != null ? this.timestamp.hashCode() : 0;
            this.hashCode = result;
            return result;
        }
    }

    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final int TAG_TIMESTAMP = 1;
}
