/*
 * Wire protobuf message with three string fields: title at tag 1, subTitle at tag 2 and jumpUrl at
 * tag 3. fillTagValue sets a field by its tag. equals and hashCode cover the three fields in tag
 * order, and the hash is cached in the inherited hashCode field once it is non-zero.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PassSubInfo extends Message {
    public static final String DEFAULT_JUMPURL = "";
    public static final String DEFAULT_SUBTITLE = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_JUMPURL = 3;
    public static final int TAG_SUBTITLE = 2;
    public static final int TAG_TITLE = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String subTitle;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String jumpUrl;

    public PassSubInfo() {
    }

    /**
     * Copies the three immutable references; a null source leaves all fields null.
     */
    public PassSubInfo(PassSubInfo source) {
        super(source);
        if (source != null) {
            this.title = source.title;
            this.subTitle = source.subTitle;
            this.jumpUrl = source.jumpUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PassSubInfo)) {
            return false;
        }
        PassSubInfo other = (PassSubInfo) obj;
        return equals(this.title, other.title) && equals(this.subTitle, other.subTitle) && equals(this.jumpUrl, other.jumpUrl);
    }

    /**
     * An unknown tag is ignored and a non-String value throws ClassCastException. Returns this so
     * calls can be chained.
     */
    public final PassSubInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.subTitle = (String) value;
                break;
            case 3:
                this.jumpUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero marks an uncomputed hash, so an all-null instance, which hashes to 0, recomputes
        // each time.
        if (hashCode == 0) {
            int i2;
            int i3;
            if (this.title != null) {
                i2 = this.title.hashCode();
            } else {
                i2 = 0;
            }
            // Example: with title "a" and the rest null, the running total is 97 * 37 = 3589, then
            // (3589 + 0) * 37 = 132793, plus 0 for jumpUrl, giving 132793.
            int i4 = i2 * 37;
            if (this.subTitle != null) {
                i2 = this.subTitle.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i4 + i2) * 37;
            if (this.jumpUrl != null) {
                i3 = this.jumpUrl.hashCode();
            } else {
                i3 = 0;
            }
            hashCode = i2 + i3;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
