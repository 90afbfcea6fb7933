/*
 * Wire protobuf message describing a pass image, with title, digest text, background image and
 * jump URL strings at tags 1 to 4. The copy constructor and fillTagValue fill it. equals and
 * hashCode use all four fields, and the hash is cached in the inherited hashCode field after the
 * first call.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PassImageDesc extends Message {
    public static final String DEFAULT_BACKGROUNDIMAGE = "";
    public static final String DEFAULT_DIGESTTEXT = "";
    public static final String DEFAULT_JUMPURL = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_BACKGROUNDIMAGE = 3;
    public static final int TAG_DIGESTTEXT = 2;
    public static final int TAG_JUMPURL = 4;
    public static final int TAG_TITLE = 1;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String backgroundImage;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String digestText;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String jumpUrl;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;

    public PassImageDesc(PassImageDesc message) {
        super(message);
        // With a null source, all four fields stay null.
        if (message != null) {
            this.title = message.title;
            this.digestText = message.digestText;
            this.backgroundImage = message.backgroundImage;
            this.jumpUrl = message.jumpUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PassImageDesc)) {
            return false;
        }
        PassImageDesc other = (PassImageDesc) obj;
        // All four fields must match, the same set that hashCode combines.
        return (equals(this.title, other.title) && equals(this.digestText, other.digestText) && equals(this.backgroundImage, other.backgroundImage) && equals(this.jumpUrl, other.jumpUrl)) ? true : false;
    }

    /**
     * Each value is cast to String, so other types raise ClassCastException. Unknown tags are
     * ignored, and this is returned for chaining.
     */
    public final PassImageDesc fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.digestText = (String) value;
                break;
            case 3:
                this.backgroundImage = (String) value;
                break;
            case 4:
                this.jumpUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;
        int result = this.hashCode;
        // The hash is recomputed only while the cache is zero. fillTagValue does not reset it, so
        // fields set after the first hashCode call are not reflected.
        if (result == 0) {
            int hashCode2;
            // Fields are folded in tag order as h = h * 37 + fieldHash, with null as 0. The locals
            // hashCode2 and hashCode3 swap roles as running totals.
            int hashCode3 = (this.title != null ? this.title.hashCode() : 0) * 37;
            if (this.digestText != null) {
                hashCode2 = this.digestText.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode3) * 37;
            if (this.backgroundImage != null) {
                hashCode3 = this.backgroundImage.hashCode();
            } else {
                hashCode3 = 0;
            }
            // With only title set to "a", the total here is 97 * 37^3 = 4913341.
            hashCode3 = (hashCode3 + hashCode2) * 37;
            if (this.jumpUrl != null) {
                // hashCode keeps its initial 0 when jumpUrl is null, so no else branch is needed.
                hashCode = this.jumpUrl.hashCode();
            }
            // With only jumpUrl set to "a", the stored hash is 97. Larger totals wrap around in
            // int arithmetic.
            result = hashCode3 + hashCode;
            this.hashCode = result;
        }
        return result;
    }

    public PassImageDesc() {
    }
}
