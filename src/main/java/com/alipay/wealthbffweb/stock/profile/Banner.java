/*
 * Holds four optional string fields of a banner entry as a Wire protobuf message. fillTagValue
 * fills them by tag number, and equals and hashCode compare and hash them by value across all four
 * fields. The annotations, TAG_ constants and switch cases must agree on each tag.
 */
package com.alipay.wealthbffweb.stock.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Banner extends Message {
    /**
     * These defaults are not applied by anything here, so unset fields stay null.
     */
    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_IMAGEURL = "";
    public static final String DEFAULT_TITLE = "";
    /**
     * Tags run 1 imageUrl, 2 actionUrl, 3 title, 4 desc, which is the order equals and hashCode
     * walk.
     */
    public static final int TAG_ACTIONURL = 2;
    public static final int TAG_DESC = 4;
    public static final int TAG_IMAGEURL = 1;
    public static final int TAG_TITLE = 3;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String actionUrl;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String desc;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String imageUrl;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String title;

    public Banner() {
    }

    public Banner(Banner banner) {
        super(banner);
        // A null source leaves all four fields null.
        if (banner == null) {
            return;
        }
        this.imageUrl = banner.imageUrl;
        this.actionUrl = banner.actionUrl;
        this.title = banner.title;
        this.desc = banner.desc;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Banner)) {
            return false;
        }
        Banner banner = (Banner) obj;
        // Compares field by field in tag order and returns false at the first mismatch.
        return equals(this.imageUrl, banner.imageUrl) && equals(this.actionUrl, banner.actionUrl) && equals(this.title, banner.title) && equals(this.desc, banner.desc);
    }

    // Assigns a decoded value to the field with the given tag.
    public final Banner fillTagValue(int tag, Object value) {
        // Unknown tags reach default and change nothing. A non-String value throws
        // ClassCastException.
        switch (tag) {
            case 1:
                this.imageUrl = (String) value;
                break;
            case 2:
                this.actionUrl = (String) value;
                break;
            case 3:
                this.title = (String) value;
                break;
            case 4:
                this.desc = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        int i = this.hashCode;
        // Zero marks the cache as empty, so a hash that works out to 0 is recomputed on each call.
        if (i == 0) {
            String str = this.imageUrl;
            int hashCode = ((str != null ? str.hashCode() : 0) * 37) + 0;
            String str2 = this.actionUrl;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.title;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 37;
            String str4 = this.desc;
            // Worked case: with only title set, imageUrl and actionUrl add 0, so the result is
            // title.hashCode() * 37, plus 0 for the null desc.
            i = hashCode3 + (str4 != null ? str4.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
