/*
 * Protobuf request message with the same three fields and tags as GetTemplateListRequestPB, built
 * on the Wire Message base class. It is filled through fillTagValue, by direct assignment or by
 * copying another instance. equals and hashCode cover every field, and the hash is cached after
 * its first nonzero computation.
 */
package com.alipay.finscbff.transformer.template;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class GetTemplateRequestPB extends Message {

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

    public GetTemplateRequestPB() {}

    /**
     * A null source leaves all fields null. ext goes through copyOf, and the other two fields are
     * assigned directly.
     */
    public GetTemplateRequestPB(GetTemplateRequestPB of){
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
        // The class is final and tests only its own type, so a GetTemplateListRequestPB holding
        // identical values is never equal to it.
        if (!(o instanceof GetTemplateRequestPB)) {
            return false;
        }
        GetTemplateRequestPB other = (GetTemplateRequestPB) o;
        return equals(requestType, other.requestType)
               && equals(lastModified, other.lastModified)
               && equals(ext, other.ext);
    }

    /**
     * Each case number matches a TAG_ constant. An unrecognized tag is ignored, and a wrongly
     * typed value throws ClassCastException at the cast.
     */
    public final GetTemplateRequestPB fillTagValue(int tag, Object value){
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
        // Zero means "not cached", so a real hash of 0 is recomputed each time. With all fields
        // null the result is 0, 0, then 0 + 1 = 1, since a null ext adds 1 rather than 0.
        if (hashCode == 0) {
            hashCode = (requestType != null ? requestType.hashCode() : 0) * 37;
            hashCode = (hashCode + (lastModified != null ? lastModified.hashCode() : 0)) * 37;
            hashCode = hashCode + (ext != null ? ext.hashCode() : 1);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
