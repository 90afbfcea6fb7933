/*
 * Wire protobuf message with five string fields, left, right, url, more and privilegeData, on tags
 * 1 to 5, each defaulting to an empty string. Declaration order differs from tag order, so the tag
 * numbers, not field positions, define the wire layout. fillTagValue assigns by tag during
 * decoding, and the copy constructor copies each reference. equals and hashCode walk all five
 * fields in tag order and cache the hash.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class AuxiliaryItem extends Message {
    public static final String DEFAULT_LEFT = "";
    public static final String DEFAULT_MORE = "";
    public static final String DEFAULT_PRIVILEGEDATA = "";
    public static final String DEFAULT_RIGHT = "";
    public static final String DEFAULT_URL = "";
    public static final int TAG_LEFT = 1;
    public static final int TAG_MORE = 4;
    public static final int TAG_PRIVILEGEDATA = 5;
    public static final int TAG_RIGHT = 2;
    public static final int TAG_URL = 3;
    /**
     * Each annotation tag must match its TAG_ constant and the fillTagValue case, or decoded
     * values land in the wrong field.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String left;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String more;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String privilegeData;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String right;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String url;

    public AuxiliaryItem() {
    }

    public AuxiliaryItem(AuxiliaryItem message) {
        super(message);
        if (message != null) {
            this.left = message.left;
            this.right = message.right;
            this.url = message.url;
            this.more = message.more;
            this.privilegeData = message.privilegeData;
        }
    }

    /**
     * A non-String value makes the cast throw ClassCastException; tags outside 1 to 5 fall through
     * and leave the message unchanged.
     */
    public final AuxiliaryItem fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.left = (String) value;
                break;
            case 2:
                this.right = (String) value;
                break;
            case 3:
                this.url = (String) value;
                break;
            case 4:
                this.more = (String) value;
                break;
            case 5:
                this.privilegeData = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AuxiliaryItem)) {
            return false;
        }
        AuxiliaryItem auxiliaryItem = (AuxiliaryItem) obj;
        if (equals(this.left, auxiliaryItem.left) && equals(this.right, auxiliaryItem.right) && equals(this.url, auxiliaryItem.url) && equals(this.more, auxiliaryItem.more) && equals(this.privilegeData, auxiliaryItem.privilegeData)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds fields in tag order as h = h*37 + field with nulls as 0; with only right = "a"
        // set, the result is 97*37^3 = 4913341, while an all-null message hashes to 0 and is
        // recomputed each call.
        int i2 = (this.left != null ? this.left.hashCode() : 0) * 37;
        int i3 = (this.right != null ? this.right.hashCode() : 0) + i2;
        int i4 = (this.url != null ? this.url.hashCode() : 0) + (i3 * 37);
        int i5 = (this.more != null ? this.more.hashCode() : 0) + (i4 * 37);
        i = this.privilegeData != null ? this.privilegeData.hashCode() : 0;
        i += i5 * 37;
        this.hashCode = i;
        return i;
    }
}
