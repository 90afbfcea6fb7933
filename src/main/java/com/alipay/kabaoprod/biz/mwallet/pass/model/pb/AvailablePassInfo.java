/*
 * Wire protobuf message with four string fields, title, desc, btnText and btnUrl, on tags 1 to 4,
 * each defaulting to an empty string. fillTagValue assigns one field per tag while decoding, and
 * the copy constructor copies the four references from a possibly null source. equals and hashCode
 * cover all four fields in tag order, with the hash cached in the inherited field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class AvailablePassInfo extends Message {
    public static final String DEFAULT_BTNTEXT = "";
    public static final String DEFAULT_BTNURL = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_BTNTEXT = 3;
    public static final int TAG_BTNURL = 4;
    public static final int TAG_DESC = 2;
    public static final int TAG_TITLE = 1;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String btnText;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String btnUrl;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;

    public AvailablePassInfo() {
    }

    public AvailablePassInfo(AvailablePassInfo message) {
        super(message);
        // A null source leaves every field null.
        if (message != null) {
            this.title = message.title;
            this.desc = message.desc;
            this.btnText = message.btnText;
            this.btnUrl = message.btnUrl;
        }
    }

    /**
     * Unknown tags are skipped without error, and the method returns this.
     */
    public final AvailablePassInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.desc = (String) value;
                break;
            case 3:
                this.btnText = (String) value;
                break;
            case 4:
                this.btnUrl = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AvailablePassInfo)) {
            return false;
        }
        AvailablePassInfo availablePassInfo = (AvailablePassInfo) obj;
        if (equals(this.title, availablePassInfo.title) && equals(this.desc, availablePassInfo.desc) && equals(this.btnText, availablePassInfo.btnText) && equals(this.btnUrl, availablePassInfo.btnUrl)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Computes ((title*37 + desc)*37 + btnText)*37 + btnUrl with nulls as 0; e.g. title "a"
        // alone gives 97*37^3 = 4913341, and an all-null message gives 0, so it is recomputed on
        // every call.
        int i2 = (this.title != null ? this.title.hashCode() : 0) * 37;
        int i3 = (this.desc != null ? this.desc.hashCode() : 0) + i2;
        int i4 = (this.btnText != null ? this.btnText.hashCode() : 0) + (i3 * 37);
        i = this.btnUrl != null ? this.btnUrl.hashCode() : 0;
        i += i4 * 37;
        this.hashCode = i;
        return i;
    }
}
