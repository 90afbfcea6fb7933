/*
 * Wire protobuf result message with a Boolean success flag at tag 1 and six string fields at tags
 * 2 through 7, including presentOutId and presentStatus. It is filled by the copy constructor or
 * tag by tag through fillTagValue. equals and hashCode both cover the seven fields in tag order,
 * and the hash is computed once and kept in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PresentPassResult extends Message {
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_PRESENTOUTID = "";
    public static final String DEFAULT_PRESENTSTATUS = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_PASSID = 6;
    public static final int TAG_PRESENTOUTID = 5;
    public static final int TAG_PRESENTSTATUS = 7;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    /**
     * The no-arg constructor leaves success null; this FALSE is not applied to it.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String presentOutId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String presentStatus;

    public PresentPassResult() {
    }

    /**
     * Copies each immutable reference; a null source leaves all seven fields null.
     */
    public PresentPassResult(PresentPassResult source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.presentOutId = source.presentOutId;
            this.passId = source.passId;
            this.presentStatus = source.presentStatus;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PresentPassResult)) {
            return false;
        }
        PresentPassResult other = (PresentPassResult) obj;
        // Stops at the first differing field in tag order. A new field must be added here and in
        // hashCode so that equal results hash equally.
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.presentOutId, other.presentOutId) && equals(this.passId, other.passId) && equals(this.presentStatus, other.presentStatus);
    }

    /**
     * Routes a value to the field whose tag equals the case label. Unknown tags are ignored, a
     * wrongly typed value throws ClassCastException, and this is returned for chaining.
     */
    public final PresentPassResult fillTagValue(int tag, Object value) {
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
                this.resultView = (String) value;
                break;
            case 5:
                this.presentOutId = (String) value;
                break;
            case 6:
                this.passId = (String) value;
                break;
            case 7:
                this.presentStatus = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero marks an uncomputed hash, so a result whose fields all hash to zero, such as an
        // all-null one, is rehashed each call.
        if (hashCode == 0) {
            int i2;
            int hashCode2;
            int hashCode3;
            int hashCode4;
            int i3;
            if (this.success != null) {
                i2 = this.success.hashCode();
            } else {
                i2 = 0;
            }
            // Running total times 37 plus the next field's hash, wrapping on int overflow. With
            // only presentStatus set to "a" the result is 97, and with only presentOutId set to
            // "a" it is 97 * 37 = 3589, then 3589 * 37 = 132793.
            int i4 = i2 * 37;
            if (this.resultCode != null) {
                hashCode2 = this.resultCode.hashCode();
            } else {
                hashCode2 = 0;
            }
            i2 = (hashCode2 + i4) * 37;
            if (this.resultDesc != null) {
                hashCode3 = this.resultDesc.hashCode();
            } else {
                hashCode3 = 0;
            }
            i2 = (hashCode3 + i2) * 37;
            if (this.resultView != null) {
                hashCode4 = this.resultView.hashCode();
            } else {
                hashCode4 = 0;
            }
            i2 = (hashCode4 + i2) * 37;
            // hashCode3 and hashCode4 are reused for later fields and hold only the current
            // field's hash when added.
            if (this.presentOutId != null) {
                hashCode3 = this.presentOutId.hashCode();
            } else {
                hashCode3 = 0;
            }
            i2 = (hashCode3 + i2) * 37;
            if (this.passId != null) {
                hashCode4 = this.passId.hashCode();
            } else {
                hashCode4 = 0;
            }
            i4 = (hashCode4 + i2) * 37;
            if (this.presentStatus != null) {
                i3 = this.presentStatus.hashCode();
            } else {
                i3 = 0;
            }
            hashCode = i4 + i3;
            // Writes to the public fields after this point do not refresh the cached value.
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
