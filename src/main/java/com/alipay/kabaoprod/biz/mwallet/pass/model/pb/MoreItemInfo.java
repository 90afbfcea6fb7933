/*
 * Wire protobuf message for one entry in a "more" list, with type, text and url strings at tags 1
 * to 3. MoreView holds a list of these. The copy constructor and fillTagValue fill the fields.
 * equals and hashCode use all three, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MoreItemInfo extends Message {
    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_URL = "";
    public static final int TAG_TEXT = 2;
    public static final int TAG_TYPE = 1;
    public static final int TAG_URL = 3;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String text;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String url;

    public MoreItemInfo(MoreItemInfo message) {
        super(message);
        // When the source message is null, all three fields stay null.
        if (message != null) {
            this.type = message.type;
            this.text = message.text;
            this.url = message.url;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MoreItemInfo)) {
            return false;
        }
        MoreItemInfo other = (MoreItemInfo) obj;
        return (equals(this.type, other.type) && equals(this.text, other.text) && equals(this.url, other.url)) ? true : false;
    }

    /**
     * Values are cast to String, so a wrong type raises ClassCastException. Unknown tags are
     * ignored, and this is returned for chaining.
     */
    public final MoreItemInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.type = (String) value;
                break;
            case 2:
                this.text = (String) value;
                break;
            case 3:
                this.url = (String) value;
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
        // The hash is computed once and then reused while it is nonzero. fillTagValue does not
        // clear it.
        if (result == 0) {
            int hashCode2;
            int hashCode3 = (this.type != null ? this.type.hashCode() : 0) * 37;
            if (this.text != null) {
                hashCode2 = this.text.hashCode();
            } else {
                hashCode2 = 0;
            }
            // Folds in tag order as h = h * 37 + fieldHash. Type "a" with text "b" gives (97 * 37
            // + 98) * 37 = 136419 before url is added.
            hashCode2 = (hashCode3 + hashCode2) * 37;
            if (this.url != null) {
                // hashCode stays at its initial 0 when url is null, so no else branch is needed.
                hashCode = this.url.hashCode();
            }
            // In the example above, with url null, the stored hash is 136419.
            result = hashCode2 + hashCode;
            this.hashCode = result;
        }
        return result;
    }

    public MoreItemInfo() {
    }
}
