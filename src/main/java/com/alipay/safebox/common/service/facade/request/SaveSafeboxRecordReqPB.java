/*
 * Holds the request to save a safebox record as a Wire protobuf message. bizSessionId sits on tag
 * 1 and the record payload on tag 2, carried as one string whose content this class never
 * inspects. Fields are set directly, through the copy constructor, or per tag through
 * fillTagValue. equals and hashCode cover the same two fields, which keeps them consistent when
 * instances are used as map keys.
 */
package com.alipay.safebox.common.service.facade.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SaveSafeboxRecordReqPB extends Message {
    public static final String DEFAULT_BIZSESSIONID = "";
    public static final String DEFAULT_ENCRYPTSAFEBOXRECORDINFOJSON = "";
    public static final int TAG_BIZSESSIONID = 1;
    public static final int TAG_ENCRYPTSAFEBOXRECORDINFOJSON = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String bizSessionId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String encryptSafeboxRecordInfoJson;

    public SaveSafeboxRecordReqPB() {
    }

    /**
     * Copies both fields by reference after the Message constructor runs. A null source leaves
     * both fields null.
     */
    public SaveSafeboxRecordReqPB(SaveSafeboxRecordReqPB saveSafeboxRecordReqPB) {
        super(saveSafeboxRecordReqPB);
        if (saveSafeboxRecordReqPB != null) {
            this.bizSessionId = saveSafeboxRecordReqPB.bizSessionId;
            this.encryptSafeboxRecordInfoJson = saveSafeboxRecordReqPB.encryptSafeboxRecordInfoJson;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SaveSafeboxRecordReqPB)) {
            return false;
        }
        SaveSafeboxRecordReqPB saveSafeboxRecordReqPB = (SaveSafeboxRecordReqPB) obj;
        if (equals(this.bizSessionId, saveSafeboxRecordReqPB.bizSessionId) && equals(this.encryptSafeboxRecordInfoJson, saveSafeboxRecordReqPB.encryptSafeboxRecordInfoJson)) {
            return true;
        }
        return false;
    }

    /**
     * Tag 1 sets bizSessionId and tag 2 sets the payload, each cast to String, so passing a
     * non-String throws ClassCastException. Unknown tags fall through the switch and change
     * nothing. Returns this for chaining.
     */
    public final SaveSafeboxRecordReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bizSessionId = (String) value;
                break;
            case 2:
                this.encryptSafeboxRecordInfoJson = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is computed once and stored in the inherited hashCode field, and no code here
        // resets it. Example: bizSessionId "b" (98) and payload "a" (97) give 98*37+97 = 3723. If
        // the computed value is 0, for instance when both fields are null, it is recomputed on
        // each call.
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
            if (this.encryptSafeboxRecordInfoJson != null) {
                i3 = this.encryptSafeboxRecordInfoJson.hashCode();
            }
            i += i3;
            this.hashCode = i;
        }
        return i;
    }
}
