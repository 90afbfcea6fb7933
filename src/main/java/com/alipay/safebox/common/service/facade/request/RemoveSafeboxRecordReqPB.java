/*
 * Holds the request to remove one safebox record as a Wire protobuf message with two string
 * fields: bizSessionId on tag 1 and recordId on tag 2. A caller can fill it by writing the public
 * fields, by copying another instance, or one tag at a time through fillTagValue. equals and
 * hashCode both read exactly these two fields, so messages that compare equal also hash alike.
 */
package com.alipay.safebox.common.service.facade.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RemoveSafeboxRecordReqPB extends Message {
    public static final String DEFAULT_BIZSESSIONID = "";
    public static final String DEFAULT_RECORDID = "";
    public static final int TAG_BIZSESSIONID = 1;
    public static final int TAG_RECORDID = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String bizSessionId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String recordId;

    public RemoveSafeboxRecordReqPB() {
    }

    /**
     * Copies both fields by reference after passing the source to the Message constructor. A null
     * source skips the field copy and leaves both fields null.
     */
    public RemoveSafeboxRecordReqPB(RemoveSafeboxRecordReqPB removeSafeboxRecordReqPB) {
        super(removeSafeboxRecordReqPB);
        if (removeSafeboxRecordReqPB != null) {
            this.bizSessionId = removeSafeboxRecordReqPB.bizSessionId;
            this.recordId = removeSafeboxRecordReqPB.recordId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RemoveSafeboxRecordReqPB)) {
            return false;
        }
        RemoveSafeboxRecordReqPB removeSafeboxRecordReqPB = (RemoveSafeboxRecordReqPB) obj;
        if (equals(this.bizSessionId, removeSafeboxRecordReqPB.bizSessionId) && equals(this.recordId, removeSafeboxRecordReqPB.recordId)) {
            return true;
        }
        return false;
    }

    /**
     * Routes the value to the field whose tag matches, casting it to String. A non-String value
     * throws ClassCastException, null clears the field, and any tag other than 1 or 2 is ignored.
     * Returns this so calls can be chained.
     */
    public final RemoveSafeboxRecordReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bizSessionId = (String) value;
                break;
            case 2:
                this.recordId = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed.
        // Nothing here clears that cache, so set the fields before the first call. Example:
        // bizSessionId "a" (hash 97) and recordId null give 97*37+0 = 3589. With both fields null
        // the result is 0, which is recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            int i2;
            int i3 = 0;
            if (this.bizSessionId != null) {
                i2 = this.bizSessionId.hashCode();
            } else {
                i2 = 0;
            }
            i = i2 * 37;
            if (this.recordId != null) {
                i3 = this.recordId.hashCode();
            }
            i += i3;
            this.hashCode = i;
        }
        return i;
    }
}
