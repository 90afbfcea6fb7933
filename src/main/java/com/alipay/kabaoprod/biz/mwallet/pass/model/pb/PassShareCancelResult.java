/*
 * Wire protobuf result message with a Boolean success flag at tag 1 and six string fields at tags
 * 2 through 7. Values enter through the copy constructor or through fillTagValue, which routes a
 * decoded value to the field its tag names. equals and hashCode both walk the seven fields in tag
 * order, and the hash is kept in the inherited hashCode field once it is non-zero.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PassShareCancelResult extends Message {
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_PRESENTSUPORT = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_SHAREID = "";
    public static final int TAG_PASSID = 6;
    public static final int TAG_PRESENTSUPORT = 7;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHAREID = 5;
    public static final int TAG_SUCCESS = 1;
    /**
     * Boolean.valueOf(false) yields the shared Boolean.FALSE; the no-arg constructor still leaves
     * success null rather than this value.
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
    public String shareId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String presentSuport;

    public PassShareCancelResult() {
    }

    /**
     * Copies each reference. Boolean and String are immutable, so source and copy can share them;
     * a null source leaves every field null.
     */
    public PassShareCancelResult(PassShareCancelResult source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.shareId = source.shareId;
            this.passId = source.passId;
            this.presentSuport = source.presentSuport;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PassShareCancelResult)) {
            return false;
        }
        PassShareCancelResult other = (PassShareCancelResult) obj;
        // Stops at the first differing field, in tag order. A field added to the class must also
        // be added here and in hashCode, so that equal messages keep equal hashes.
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.shareId, other.shareId) && equals(this.passId, other.passId) && equals(this.presentSuport, other.presentSuport);
    }

    public final PassShareCancelResult fillTagValue(int tag, Object value) {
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
                this.shareId = (String) value;
                break;
            case 6:
                this.passId = (String) value;
                break;
            case 7:
                this.presentSuport = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero marks an uncomputed cache, so a message whose fields all hash to zero, such as one
        // with every field null, is recomputed on each call.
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
            // Each step multiplies the running total by 37 and adds the next field's hash; int
            // overflow wraps silently. With only passId set to "a" the total is 97 * 37 = 3589,
            // and with only presentSuport set to "a" it is 97.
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
            // hashCode3 and hashCode4 are reused for later fields; at each use they hold only the
            // current field's hash.
            if (this.shareId != null) {
                hashCode3 = this.shareId.hashCode();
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
            if (this.presentSuport != null) {
                i3 = this.presentSuport.hashCode();
            } else {
                i3 = 0;
            }
            hashCode = i4 + i3;
            // The cache is not reset when a field changes, so set every field before hashCode is
            // first called.
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
