/*
 * Holds the reply to a safebox record query as a Wire protobuf message: a success flag, a result
 * code and description, and the record payload as a string under tag 4. Fields are public and are
 * set either directly or by tag number through fillTagValue. The copy constructor, equals and
 * hashCode all cover the same four fields, and hashCode caches its result in the base class field.
 */
package com.alipay.safebox.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SafeboxRecordQueryResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_ENCRYPTSAFEBOXRECORDJSON = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_ENCRYPTSAFEBOXRECORDJSON = 4;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TAG_ENCRYPTSAFEBOXRECORDJSON, type = Datatype.STRING)
    public String encryptSafeboxRecordJson;

    public SafeboxRecordQueryResultPB() {
    }

    public SafeboxRecordQueryResultPB(SafeboxRecordQueryResultPB message) {
        super(message);
        // With a null source only the base constructor runs, so every field stays null.
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultDesc = message.resultDesc;
            this.encryptSafeboxRecordJson = message.encryptSafeboxRecordJson;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeboxRecordQueryResultPB)) {
            return false;
        }
        SafeboxRecordQueryResultPB o = (SafeboxRecordQueryResultPB) obj;
        // Only the four declared fields are compared; the cached hash plays no part.
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.encryptSafeboxRecordJson, o.encryptSafeboxRecordJson);
    }

    public final SafeboxRecordQueryResultPB fillTagValue(int tag, Object value) {
        // A tag outside 1 to 4 matches no case and leaves the message unchanged; a value of the
        // wrong type throws ClassCastException at the cast.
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
            case TAG_ENCRYPTSAFEBOXRECORDJSON:
                this.encryptSafeboxRecordJson = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        // Zero means nothing is cached yet, so a message whose hash works out to zero, such as one
        // with all four fields null, recomputes it on every call.
        if (i == 0) {
            // Base-37 chain: ((s*37 + c)*37 + d)*37 + e, where each term is the field's hashCode,
            // or 0 when the field is null; int overflow simply wraps.
            int result = (((37 * (((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0))) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.encryptSafeboxRecordJson != null ? this.encryptSafeboxRecordJson.hashCode() : 0);
            this.hashCode = result;
            i = result;
        }
        return i;
    }
}
