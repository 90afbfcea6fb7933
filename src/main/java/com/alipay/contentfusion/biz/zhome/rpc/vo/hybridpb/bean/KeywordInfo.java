/*
 * Holds one keyword entry as a Wire protobuf message with five optional fields: recId, type,
 * keyword, schema and ext on tags 1 to 5. fillTagValue sets one field chosen by its tag number,
 * and the copy constructor clones another instance. equals and hashCode both cover all five
 * fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class KeywordInfo extends Message {

    public static final String DEFAULT_EXT = "";

    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_RECID = "";

    /**
     * The annotations and fillTagValue use literal numbers rather than these TAG_ constants, so a
     * tag change has to be made in all three places.
     */
    public static final int TAG_EXT = 5;

    public static final int TAG_TYPE = 2;

    public static final int TAG_KEYWORD = 3;

    public static final int TAG_RECID = 1;

    public static final String DEFAULT_KEYWORD = "";

    public static final String DEFAULT_SCHEMA = "";

    public static final int TAG_SCHEMA = 4;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String ext;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer type;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String keyword;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String recId;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String schema;

    public KeywordInfo() {
    }

    /**
     * A null source leaves every field null; otherwise the five String and Integer values are
     * copied by reference, which is enough since those types are immutable.
     */
    public KeywordInfo(KeywordInfo source) {
        super(source);
        if (source != null) {
            this.recId = source.recId;
            this.type = source.type;
            this.keyword = source.keyword;
            this.schema = source.schema;
            this.ext = source.ext;
        }
    }

    /**
     * Each cast must match the field type or a ClassCastException follows; an unknown tag changes
     * nothing, and the same instance is returned either way so calls can be chained.
     */
    public final KeywordInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.recId = (String)value;
                break;
            case 2:
                this.type = (Integer)value;
                break;
            case 3:
                this.keyword = (String)value;
                break;
            case 4:
                this.schema = (String)value;
                break;
            case 5:
                this.ext = (String)value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero marks an uncomputed hash, so all fields should be set before the first call, since
        // the value is then reused; an all-null entry hashes to 0 and is recomputed on every call.
        // Example: with only type set to 1, the running value goes 0, 1, 37, 1369, 50653.
        int i = this.hashCode;
        int i2 = 0;
        if (i == 0) {
            i = this.recId != null ? this.recId.hashCode() : 0;
            i = (i * 37) + (this.type != null ? this.type.hashCode() : 0);
            i = (i * 37) + (this.keyword != null ? this.keyword.hashCode() : 0);
            i = (i * 37) + (this.schema != null ? this.schema.hashCode() : 0);
            i = (i * 37) + (this.ext != null ? this.ext.hashCode() : i2);
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof KeywordInfo)) {
            return false;
        }
        KeywordInfo keywordInfo = (KeywordInfo)obj;
        // Every field must match, compared pairwise with the inherited two-argument equals in tag
        // order.
        if (equals(this.recId, keywordInfo.recId) && equals(this.type, keywordInfo.type) && equals(this.keyword, keywordInfo.keyword) && equals(this.schema, keywordInfo.schema)
            && equals(this.ext, keywordInfo.ext)) {
            return true;
        }
        return false;
    }
}
