/*
 * Holds a type string (tag 6) and a bizInfo string (tag 7) as a Wire message. Fields are set by
 * tag through fillTagValue or copied from another instance. equals and hashCode both use type
 * first, then bizInfo.
 */
package com.alipay.distinguishprod.common.service.gw.request.route.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * @ClassName: LocalRecModelPB
 * @PackageName: com.alipay.distinguishprod.common.service.gw.request.route.model
 */

public final class LocalRecModelPB extends Message {
    public static final String DEFAULT_TYPE = "";
    public static final int TAG_TYPE = 6;
    public static final String DEFAULT_BIZINFO = "";
    public static final int TAG_BIZINFO = 7;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String type;

    /**
     * 标识因子为业务ID情况下，用于描述行业或场景
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String bizInfo;

    public LocalRecModelPB(){}

    public LocalRecModelPB(LocalRecModelPB builder){
        super(builder);
        if (builder == null){
            return;
        }
        type = builder.type;
        bizInfo = builder.bizInfo;
    }

    /**
     * Tags other than 6 and 7 fall through the switch and leave the object unchanged. The cast
     * throws ClassCastException for a value that is not a String.
     */
    public final LocalRecModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TYPE:
                this.type = (String) value;
                break;
            case TAG_BIZINFO:
                this.bizInfo = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other){
        if (other == this){
            return true;
        } else if (!(other instanceof LocalRecModelPB)){
            return false;
        } else {
            LocalRecModelPB o = (LocalRecModelPB) other;
            return equals(this.type, o.type) && equals(this.bizInfo, o.bizInfo);
        }
    }

    @Override
    public final int hashCode() {
        int hash = hashCode;
        // Once the cached hash is nonzero it is reused, so both fields should be set before the
        // first call. When both fields are null the result is 0, which is recomputed on every
        // call.
        if (hash == 0) {
            hash = type != null ? type.hashCode() : 0;
            hash = hash * 37 + (bizInfo != null ? bizInfo.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }

}
