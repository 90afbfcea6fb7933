/*
 * Carries the answer to an upload pre-check as a Wire protobuf message. It holds a success flag, a
 * result code and description, and on tag 4 a string of encrypted file keys that this class passes
 * through without reading. Each TAG_ constant is used both in its field's @ProtoField annotation
 * and in the fillTagValue switch. Changing a constant therefore moves the field for decoding and
 * for per-tag filling together. equals and hashCode both cover all four fields.
 */
package com.alipay.safebox.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PreCheckUploadResultPB extends Message {
    public static final String DEFAULT_ENCRYPTFILEKEYSJSON = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    /**
     * Boxed false, kept as a Boolean so it matches the type of the success field.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_ENCRYPTFILEKEYSJSON = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TAG_ENCRYPTFILEKEYSJSON, type = Datatype.STRING)
    public String encryptFileKeysJson;

    public PreCheckUploadResultPB() {
    }

    /**
     * Copies the four fields by reference from the source; a null source skips the copy and leaves
     * every field null.
     */
    public PreCheckUploadResultPB(PreCheckUploadResultPB preCheckUploadResultPB) {
        super(preCheckUploadResultPB);
        if (preCheckUploadResultPB != null) {
            this.success = preCheckUploadResultPB.success;
            this.resultCode = preCheckUploadResultPB.resultCode;
            this.resultDesc = preCheckUploadResultPB.resultDesc;
            this.encryptFileKeysJson = preCheckUploadResultPB.encryptFileKeysJson;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the fields in tag order as ((success*37 + resultCode)*37 + resultDesc)*37 +
        // encryptFileKeysJson, with a null field counting as 0. The two locals take turns holding
        // the running total. Example: success TRUE (1231) with the rest null gives 1231*37^3 =
        // 62353843. The result is cached in the inherited hashCode field, and 0 means not yet
        // computed.
        int i = this.hashCode;
        if (i == 0) {
            int i2;
            int i3;
            if (this.success != null) {
                i2 = this.success.hashCode();
            } else {
                i2 = 0;
            }
            i2 = i2 * 37;
            if (this.resultCode != null) {
                i3 = this.resultCode.hashCode();
            } else {
                i3 = 0;
            }
            i3 = (i3 + i2) * 37;
            if (this.resultDesc != null) {
                i2 = this.resultDesc.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.encryptFileKeysJson != null) {
                i3 = this.encryptFileKeysJson.hashCode();
            } else {
                i3 = 0;
            }
            i = i2 + i3;
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PreCheckUploadResultPB)) {
            return false;
        }
        PreCheckUploadResultPB preCheckUploadResultPB = (PreCheckUploadResultPB) obj;
        // Compares all four fields. Two results that differ only in encryptFileKeysJson are not
        // equal.
        if (equals(this.success, preCheckUploadResultPB.success) && equals(this.resultCode, preCheckUploadResultPB.resultCode) && equals(this.resultDesc, preCheckUploadResultPB.resultDesc) && equals(this.encryptFileKeysJson, preCheckUploadResultPB.encryptFileKeysJson)) {
            return true;
        }
        return false;
    }

    /**
     * Tag 1 needs a Boolean and tags 2 to 4 need Strings; a value of the wrong type throws
     * ClassCastException at the cast. Other tags are ignored, and this is returned for chaining.
     */
    public final PreCheckUploadResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS /*1*/:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE /*2*/:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC /*3*/:
                this.resultDesc = (String) value;
                break;
            case TAG_ENCRYPTFILEKEYSJSON /*4*/:
                this.encryptFileKeysJson = (String) value;
                break;
        }
        return this;
    }
}
