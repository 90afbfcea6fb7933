/*
 * Models a protobuf report message that pairs a type enum with a repeated list of received message
 * id strings, built on the Wire Message base. Fields are set one tag at a time through
 * fillTagValue or all at once by the copy constructor. equals and hashCode read exactly these two
 * fields.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MmtpReportMsg extends Message {
    public static final int TAG_TYPE = 1;
    public static final int TAG_RECEIVED_MSG_ID = 2;
    public static final MmtpReportMsgType DEFAULT_TYPE = MmtpReportMsgType.REPORT_RECEIVED_MSG_ID;
    public static final List<String> DEFAULT_RECEIVED_MSG_ID = Collections.emptyList();
    @ProtoField(tag = 1, type = Datatype.ENUM)
    public MmtpReportMsgType type;
    @ProtoField(label = Label.REPEATED, tag = 2, type = Datatype.STRING)
    public List<String> received_msg_id;

    public MmtpReportMsg() {
    }

    /**
     * Copies type by reference and the id list through Message.copyOf; a null source sets neither
     * field.
     */
    public MmtpReportMsg(MmtpReportMsg builder) {
        super(builder);
        if (builder != null) {
            this.type = builder.type;
            this.received_msg_id = Message.copyOf(builder.received_msg_id);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MmtpReportMsg)) {
            return false;
        }
        MmtpReportMsg o = (MmtpReportMsg) obj;
        if (equals(this.type, o.type) && equals(this.received_msg_id, o.received_msg_id)) {
            return true;
        }
        return false;
    }

    /**
     * Tags other than 1 and 2 are ignored, and a value of the wrong class makes the cast throw
     * ClassCastException; the message itself is returned so calls can be chained.
     */
    public MmtpReportMsg fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.type = (MmtpReportMsgType) value;
                break;
            case 2:
                this.received_msg_id = Message.immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public int hashCode() {
        int listHash = 1;
        // The inherited hashCode field caches the result: once it is nonzero it is returned as is,
        // and later field changes do not alter it.
        int result = this.hashCode;
        if (result == 0) {
            int typeHash;
            if (this.type != null) {
                typeHash = this.type.hashCode();
            } else {
                typeHash = 0;
            }
            result = typeHash * 37;
            // A null list counts as 1, so a message with type and list both null hashes to 0*37 +
            // 1 = 1, which is then cached.
            if (this.received_msg_id != null) {
                listHash = this.received_msg_id.hashCode();
            }
            result += listHash;
            this.hashCode = result;
        }
        return result;
    }
}
