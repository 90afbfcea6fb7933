/*
 * Pairs one ConfigEntryPB with two string fields as a three-field Wire message. The fields are set
 * by tag through fillTagValue, and equals and hashCode compare and hash all three in tag order.
 */
package com.alipay.finscbff.stock.quotation;

import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConfigModelEntryPB extends Message {

    public static final String DEFAULT_CELLID       = "";
    public static final String DEFAULT_TAG          = "";
    public static final int TAG_CELLID = 1;
    public static final int TAG_CLIENTCONFIG = 3;
    public static final int TAG_TAG = 2;
    @ProtoField(tag = 1, type = STRING)
    public String cellId;
    @ProtoField(tag = 2, type = STRING)
    public String tag;
    /**
     * Held by reference. The copy constructor shares it rather than cloning it, so edits to the
     * nested message through one copy show through the other.
     */
    @ProtoField(tag = 3)
    public ConfigEntryPB clientConfig;
    public ConfigModelEntryPB() {}

    public ConfigModelEntryPB(ConfigModelEntryPB pb) {
        super(pb);
        if (pb != null) {
            this.cellId = pb.cellId;
            this.tag = pb.tag;
            this.clientConfig = pb.clientConfig;
        }
    }


    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ConfigModelEntryPB)) {
            return false;
        } else {
            ConfigModelEntryPB pb = (ConfigModelEntryPB)o;
            boolean result;
            if (!equals(this.cellId, pb.cellId)) {
                result = false;
            } else if (!equals(this.tag, pb.tag)) {
                result = false;
            } else if (!equals(this.clientConfig, pb.clientConfig)) {
                result = false;
            } else {
                result = true;
            }

            return result;
        }
    }

    /**
     * Tags 1, 2 and 3 map to cellId, tag and clientConfig. Any other tag is ignored, and this is
     * returned either way.
     */
    public final ConfigModelEntryPB fillTagValue(int fieldTag, Object value) {
        switch(fieldTag) {
            case 1:
                this.cellId = (String)value;
                break;
            case 2:
                this.tag = (String)value;
                break;
            case 3:
                this.clientConfig = (ConfigEntryPB)value;
        }

        return this;
    }

    /**
     * With all three fields null, every term stays 0 and the result is 0, which is also the
     * empty-cache marker. Such an instance therefore recomputes its hash on every call.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.cellId != null ? this.cellId.hashCode() : 0;
            result = result * 37 + (this.tag != null ? this.tag.hashCode() : 0);
            result = result * 37 + (this.clientConfig != null ? this.clientConfig.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
