/*
 * Carries a preview request made of three fields: a repeated list of IdentifyFactorReqPB factors
 * (tag 6), a 64-bit scene id (tag 7) and a JSON string (tag 8). Fields are filled by tag through
 * fillTagValue or copied from another instance. equals and hashCode use all three fields in
 * declaration order.
 */
package com.alipay.distinguishprod.common.service.gw.request.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * @ClassName: PreviewRouteResReqPB
 * @PackageName: com.alipay.distinguishprod.common.service.gw.request.route
 */

public final class PreviewRouteResReqPB extends Message {
    public static final List<IdentifyFactorReqPB> DEFAULT_FACTORS = Collections.emptyList();
    public static final int TAG_FACTORS = 6;
    public static final Long DEFAULT_SCENEID = 0L;
    public static final int TAG_SCENEID = 7;
    public static final String DEFAULT_JSON = "";
    public static final int TAG_JSON = 8;
    @ProtoField(label = Label.REPEATED, tag = 6)
    public List<IdentifyFactorReqPB> factors;
    @ProtoField(tag = 7, type = Datatype.INT64)
    public Long sceneId;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String json;

    public PreviewRouteResReqPB(){}

    /**
     * A null builder leaves every field null. Otherwise the factor list goes through the inherited
     * copyOf helper, while sceneId and json are assigned directly.
     */
    public PreviewRouteResReqPB(PreviewRouteResReqPB builder){
        super(builder);
        if (builder == null){
            return;
        }
        factors = copyOf(builder.factors);
        sceneId = builder.sceneId;
        json = builder.json;
    }

    public final PreviewRouteResReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_FACTORS:
                // The raw List cast is unchecked, so element types are not verified here. The list
                // is stored through the inherited immutableCopyOf helper.
                this.factors = immutableCopyOf((List) value);
                break;
            case TAG_SCENEID:
                this.sceneId = (Long) value;
                break;
            case TAG_JSON:
                this.json = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other){
        if (other == this){
            return true;
        } else if (!(other instanceof PreviewRouteResReqPB)){
            return false;
        } else {
            PreviewRouteResReqPB o = (PreviewRouteResReqPB) other;
            return equals(this.factors, o.factors) && equals(this.sceneId, o.sceneId) && equals(this.json, o.json);
        }
    }

    @Override
    public final int hashCode() {
        int hash = hashCode;
        if (hash == 0) {
            // A null factor list hashes as 1 rather than 0. A message with all fields null
            // therefore hashes to (1*37+0)*37+0 = 1369, which is nonzero and is cached after the
            // first call.
            hash = factors != null ? factors.hashCode() : 1;
            hash = hash * 37 + (sceneId != null ? sceneId.hashCode() : 0);
            hash = hash * 37 + (json != null ? json.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }

}
