/*
 * Holds one key/value pair of strings as a Wire protobuf message, with key on field tag 1 and
 * value on tag 2. Decoding code fills it through fillTagValue. Its equals and hashCode cover both
 * fields, so lists of these items can themselves be compared and hashed.
 */
package com.alipay.finscbff.stock.indexInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IndexInfoCompanyItemPB extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = TAG_KEY, type = Message.Datatype.STRING)
    public String key;
    @ProtoField(tag = TAG_VALUE, type = Message.Datatype.STRING)
    public String value;

    public IndexInfoCompanyItemPB() {
        super();
    }
    public IndexInfoCompanyItemPB(IndexInfoCompanyItemPB that) {
        super(that);
        if (that != null) {
            key = that.key;
            value = that.value;
        }
    }

    /**
     * Sets the field for the given tag and returns this for chaining. A tag other than 1 or 2 is
     * ignored, and a non-String value throws ClassCastException.
     */
    public final IndexInfoCompanyItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals = true;
        if (obj != this) {
            if (! (obj instanceof IndexInfoCompanyItemPB)) {
                equals = false;
            } else {
                IndexInfoCompanyItemPB that = (IndexInfoCompanyItemPB) obj;
                if ((!equals(this.key, that.key))
                        ||(!equals(this.value, that.value))) {
                    equals = false;
                }
            }
        }
        return equals;
    }

    /**
     * The hash is cached in the inherited hashCode field, where 0 means not yet computed. For key
     * "a" and value null it is 97*37+0 = 3589.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = ((key!= null)?key.hashCode():0);
            result = (result*37+((value!= null)?value.hashCode():0));
            this.hashCode = result;
        }
        return result;
    }

}
