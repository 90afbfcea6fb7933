/*
 * Holds a label, its value, a URL and a further "more" string as a Wire protobuf message of four
 * strings on tags 1 to 4. An empty instance is filled through fillTagValue or cloned by the copy
 * constructor. equals and hashCode cover the four fields in tag order, and the hash is cached once
 * computed.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LabelInfo extends Message {

    public static final String DEFAULT_LABEL = "";
    public static final String DEFAULT_MORE = "";
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_LABEL = 1;
    public static final int TAG_MORE = 4;
    public static final int TAG_URL = 3;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag=1, type=Message.Datatype.STRING)
    public String label;
    @ProtoField(tag=2, type=Message.Datatype.STRING)
    public String value;
    @ProtoField(tag=3, type=Message.Datatype.STRING)
    public String url;
    @ProtoField(tag=4, type=Message.Datatype.STRING)
    public String more;

    /**
     * A null source leaves every field null; otherwise the four string references are copied.
     */
    public LabelInfo(LabelInfo info)
    {
        super(info);
        if (info == null) {
            return ;
        }
        this.label = info.label;
        this.value = info.value;
        this.url = info.url;
        this.more = info.more;
    }

    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LabelInfo)) {
            return false;
        }
        LabelInfo info = (LabelInfo)other;
        // Fields are compared in tag order, and the first difference returns false.
        if (!equals(this.label, info.label)) {
            return false;
        }
        if (!equals(this.value, info.value)) {
            return false;
        }
        if (!equals(this.url, info.url)) {
            return false;
        }
        if (!equals(this.more, info.more)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the matching field and returns this for chaining. Tags outside 1 to 4 are ignored, and
     * non-String values throw ClassCastException.
     */
    public final LabelInfo fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.label = ((String)value);
                break;
            case 2:
                // The this. prefix is required because the parameter value shadows the field of
                // the same name. Without it the line would only reassign the parameter.
                this.value = ((String)value);
                break;
            case 3:
                this.url = ((String)value);
                break;
            case 4:
                this.more = ((String)value);
        }
        return this;
    }

    public final int hashCode()
    {
        // computed once and cached in the inherited hashCode field
        int result = this.hashCode;
        if (result == 0)
        {
            // A label with only more = "a" hashes to 97, while the same string in label is
            // multiplied by 37 three times: 97 × 50653 = 4913341.
            result = this.label != null ? this.label.hashCode() : 0;
            result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.more != null ? this.more.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Leaves every field null, ready for fillTagValue or direct assignment.
     */
    public LabelInfo() {}

}
