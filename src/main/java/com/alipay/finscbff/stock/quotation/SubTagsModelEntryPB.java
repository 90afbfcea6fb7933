/*
 * Carries four optional strings as a protobuf message: key, dataTag, configTag and logTag. The
 * fields are declared in a different order from their tags, which run key 1, dataTag 2, configTag
 * 3, logTag 4. Copying, equality, tag-based filling and hashing all walk the fields in tag order.
 * hashCode stores its result in the inherited cache field so that later calls skip the arithmetic.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SubTagsModelEntryPB extends Message {

    public static final String DEFAULT_CONFIGTAG = "";
    public static final String DEFAULT_DATATAG = "";
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_LOGTAG = "";
    public static final int TAG_CONFIGTAG = 3;
    public static final int TAG_DATATAG = 2;
    public static final int TAG_KEY = 1;
    public static final int TAG_LOGTAG = 4;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String configTag;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String dataTag;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String logTag;

    public SubTagsModelEntryPB() {
    }

    /**
     * Copies the four string references; with a null argument every field stays null.
     */
    public SubTagsModelEntryPB(SubTagsModelEntryPB subTagsModelEntryPB) {
        super(subTagsModelEntryPB);
        if (subTagsModelEntryPB != null) {
            this.key = subTagsModelEntryPB.key;
            this.dataTag = subTagsModelEntryPB.dataTag;
            this.configTag = subTagsModelEntryPB.configTag;
            this.logTag = subTagsModelEntryPB.logTag;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SubTagsModelEntryPB)) {
            return false;
        }
        SubTagsModelEntryPB subTagsModelEntryPB = (SubTagsModelEntryPB) obj;
        // Compares each field pair with the inherited two-argument equals and stops at the first
        // mismatch.
        if (!equals(this.key, subTagsModelEntryPB.key) || !equals(this.dataTag, subTagsModelEntryPB.dataTag) || !equals(this.configTag, subTagsModelEntryPB.configTag) || !equals(this.logTag, subTagsModelEntryPB.logTag)) {
            return false;
        }
        return true;
    }

    /**
     * Routes a decoded value to its field by tag number; tags outside 1 to 4 leave the message
     * unchanged, and returning this lets calls be chained.
     */
    public final SubTagsModelEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.dataTag = (String) value;
                break;
            case 3:
                this.configTag = (String) value;
                break;
            case 4:
                this.logTag = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // Folds the fields in tag order as ((key*37+dataTag)*37+configTag)*37+logTag, counting
        // null as 0. With only logTag set, the result is just logTag's hash. With every field null
        // the result is 0, which matches the uncached marker, so it is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.key;
        int i2 = 0;
        int hashCode2 = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.dataTag;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.configTag;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.logTag;
        if (str4 != null) {
            i2 = str4.hashCode();
        }
        int i3 = hashCode4 + i2;
        this.hashCode = i3;
        return i3;
    }
}
