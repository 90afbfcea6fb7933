/*
 * Holds one identification factor as two strings: type at tag 6 and value at tag 7. Values arrive
 * field by field through fillTagValue or are copied from another instance. equals and hashCode
 * compare and hash the same two fields, in that order.
 */
package com.alipay.distinguishprod.common.service.gw.request.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * @ClassName: IdentifyFactorReqPB
 * @PackageName: com.alipay.distinguishprod.common.service.gw.request.route
 */

public final class IdentifyFactorReqPB extends Message {
    public static final String DEFAULT_TYPE = "";
    public static final int TAG_TYPE = 6;
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_VALUE = 7;
    /**
     * 识别因子类型
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String type;

    /**
     * type类型对应的值
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String value;

    public IdentifyFactorReqPB(){}

    public IdentifyFactorReqPB(IdentifyFactorReqPB builder){
        super(builder);
        if (builder == null){
            return;
        }
        this.type = builder.type;
        this.value = builder.value;
    }

    /**
     * Sets the field that matches the tag and returns this, so calls can chain. Any other tag is
     * ignored, and a value that is not a String throws ClassCastException.
     */
    public final IdentifyFactorReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TYPE:
                this.type = (String) value;
                break;
            case TAG_VALUE:
                this.value = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other){
        if (other == this){
            return true;
        } else if (!(other instanceof IdentifyFactorReqPB)){
            return false;
        } else {
            IdentifyFactorReqPB o = (IdentifyFactorReqPB) other;
            return equals(this.type, o.type) && equals(this.value, o.value);
        }
    }

    @Override
    public final int hashCode() {
        int hash = hashCode;
        // Zero means the hash has not been computed yet. When both fields are null the hash is
        // 0*37+0, so it is rebuilt on every call; any other result is cached. For example, type
        // null and value "a" gives 0*37+97 = 97.
        if (hash == 0) {
            hash = type != null ? type.hashCode() : 0;
            hash = hash * 37 + (value != null ? value.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }

}
