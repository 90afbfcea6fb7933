/*
 * Wire protobuf result message with a Boolean success flag at tag 1 and seven string fields at
 * tags 2 through 8. It is filled by the copy constructor or tag by tag through fillTagValue.
 * equals and hashCode both cover all eight fields in tag order, and the hash is computed once and
 * then kept in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PassShareResult extends Message {
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_SHARECONTEXT = "";
    public static final String DEFAULT_SHAREID = "";
    public static final String DEFAULT_SHAREURL = "";
    public static final int TAG_PASSID = 7;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHARECONTEXT = 6;
    public static final int TAG_SHAREID = 5;
    public static final int TAG_SHAREURL = 8;
    public static final int TAG_SUCCESS = 1;
    /**
     * The no-arg constructor leaves success null rather than this FALSE value.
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
    public String shareContext;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String shareUrl;

    public PassShareResult() {
    }

    /**
     * Copies all eight immutable references; a null source leaves every field null.
     */
    public PassShareResult(PassShareResult source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.shareId = source.shareId;
            this.shareContext = source.shareContext;
            this.passId = source.passId;
            this.shareUrl = source.shareUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PassShareResult)) {
            return false;
        }
        PassShareResult other = (PassShareResult) obj;
        // Compares in tag order and stops at the first mismatch. Keep this list, fillTagValue and
        // hashCode in step when a field is added.
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.shareId, other.shareId) && equals(this.shareContext, other.shareContext) && equals(this.passId, other.passId) && equals(this.shareUrl, other.shareUrl);
    }

    public final PassShareResult fillTagValue(int tag, Object value) {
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
                this.shareContext = (String) value;
                break;
            case 7:
                this.passId = (String) value;
                break;
            case 8:
                this.shareUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero means uncomputed, so a message whose fields all hash to zero, for example one with
        // every field null, is rehashed on every call.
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
            // Polynomial over tags 1 to 8 with multiplier 37, wrapping on int overflow. With only
            // shareUrl set to "a" the result is 97, with only passId set to "a" it is 97 * 37 =
            // 3589, and with only shareContext set to "a" it is 97 * 37 * 37 = 132793.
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
            if (this.shareId != null) {
                hashCode3 = this.shareId.hashCode();
            } else {
                hashCode3 = 0;
            }
            i2 = (hashCode3 + i2) * 37;
            if (this.shareContext != null) {
                hashCode4 = this.shareContext.hashCode();
            } else {
                hashCode4 = 0;
            }
            i2 = (hashCode4 + i2) * 37;
            if (this.passId != null) {
                hashCode3 = this.passId.hashCode();
            } else {
                hashCode3 = 0;
            }
            i4 = (hashCode3 + i2) * 37;
            if (this.shareUrl != null) {
                i3 = this.shareUrl.hashCode();
            } else {
                i3 = 0;
            }
            hashCode = i4 + i3;
            // The cache is not cleared by later writes to the public fields, so set them all
            // before the first call.
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
