/*
 * Protobuf request message with three tagged fields on the Wire Message base class. A caller fills
 * it by setting the public fields, by copying another instance, or one tag at a time through
 * fillTagValue. equals and hashCode cover all three fields, and hashCode caches its result in the
 * base class.
 */
package com.alipay.finscbff.transformer.template;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class GetTemplateListRequestPB extends Message {

    /**
     * These DEFAULT_ values are not assigned anywhere in this class, so each field stays null
     * until it is set.
     */
    public static final String DEFAULT_REQUESTTYPE = "";
    public static final Long DEFAULT_LASTMODIFIED = 0L;
    public static final List<PairPB> DEFAULT_EXT = Collections.emptyList();

    public static final int TAG_REQUESTTYPE = 1;
    public static final int TAG_LASTMODIFIED = 2;
    public static final int TAG_EXT = 3;

    @ProtoField(tag = 1, type = STRING)
    public String requestType;

    @ProtoField(tag = 2, type = INT64)
    public Long lastModified;

    @ProtoField(tag = 3, label = REPEATED)
    public List<PairPB> ext;

    public GetTemplateListRequestPB() {}

    /**
     * A null source leaves every field null. The repeated ext list goes through copyOf, while the
     * scalar fields are assigned directly.
     */
    public GetTemplateListRequestPB(GetTemplateListRequestPB of){
        super(of);
        if(of == null){
            return;
        }
        this.requestType = of.requestType;
        this.lastModified = of.lastModified;
        this.ext = copyOf(of.ext);
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetTemplateListRequestPB)) {
            return false;
        }
        GetTemplateListRequestPB other = (GetTemplateListRequestPB) o;
        return equals(requestType, other.requestType)
               && equals(lastModified, other.lastModified)
               && equals(ext, other.ext);
    }

    public final GetTemplateListRequestPB fillTagValue(int tag, Object value){
        switch (tag){
            case 1:
                requestType = (String)value;
                break;
            case 2:
                lastModified = (Long)value;
                break;
            case 3:
                ext = immutableCopyOf((List<PairPB>)value);
                break;
            default:
               break;
        }
        return this;
    }

    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero marks "not yet computed", so a hash that comes out as 0 is recomputed on every
        // call. With all fields null the steps give 0, then 0, then 0 + 1 = 1, because a null list
        // adds 1.
        if (hashCode == 0) {
            hashCode = (requestType != null ? requestType.hashCode() : 0) * 37;
            hashCode = (hashCode + (lastModified != null ? lastModified.hashCode() : 0)) * 37;
            hashCode = hashCode + (ext != null ? ext.hashCode() : 1);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
